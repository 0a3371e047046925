// Stand-in for Jupiter's com.iafenvoy.jupiter.config.entry.IntegerEntry: only what MerlinLib calls.
package com.iafenvoy.jupiter.config.entry;

import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.config.type.ConfigType;
import net.minecraft.network.chat.Component;

/** A whole number, optionally bounded (null bound: none). */
public class IntegerEntry extends BaseEntry<Integer> {
    private final Integer minValue;
    private final Integer maxValue;

    protected IntegerEntry(Builder builder) {
        super(builder);
        this.minValue = builder.min;
        this.maxValue = builder.max;
    }

    public static Builder builder(Component name, int value) {
        return new Builder(name, value);
    }

    public Integer getMinValue() {
        return minValue;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    @Override
    public ConfigType<Integer> getType() {
        return ConfigType.INTEGER;
    }

    @Override
    public boolean isValid(Integer value) {
        return value != null && (minValue == null || value >= minValue) && (maxValue == null || value <= maxValue);
    }

    @Override
    public Integer fromText(String text) {
        return Integer.valueOf(text.trim());
    }

    @Override
    public ConfigEntry<Integer> newInstance() {
        return new Builder(this).build();
    }

    public static class Builder extends BaseEntry.Builder<Integer, IntegerEntry, Builder> {
        private Integer min;
        private Integer max;

        public Builder(Component name, int value) {
            super(name, value);
        }

        public Builder(IntegerEntry entry) {
            super(entry);
            this.min = entry.minValue;
            this.max = entry.maxValue;
        }

        public Builder min(int min) {
            this.min = min;
            return this;
        }

        public Builder max(int max) {
            this.max = max;
            return this;
        }

        public Builder range(int min, int max) {
            return min(min).max(max);
        }

        @Override
        public IntegerEntry build() {
            return new IntegerEntry(this);
        }
    }
}
