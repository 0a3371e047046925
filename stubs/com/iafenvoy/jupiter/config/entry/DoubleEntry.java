// Stand-in for Jupiter's com.iafenvoy.jupiter.config.entry.DoubleEntry: only what MerlinLib calls.
package com.iafenvoy.jupiter.config.entry;

import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.config.type.ConfigType;
import net.minecraft.network.chat.Component;

/** A decimal number, optionally bounded (null bound: none). */
public class DoubleEntry extends BaseEntry<Double> {
    private final Double minValue;
    private final Double maxValue;

    protected DoubleEntry(Builder builder) {
        super(builder);
        this.minValue = builder.min;
        this.maxValue = builder.max;
    }

    public static Builder builder(Component name, double value) {
        return new Builder(name, value);
    }

    @Override
    public ConfigType<Double> getType() {
        return ConfigType.DOUBLE;
    }

    @Override
    public boolean isValid(Double value) {
        return value != null && (minValue == null || value >= minValue) && (maxValue == null || value <= maxValue);
    }

    @Override
    public Double fromText(String text) {
        return Double.valueOf(text.trim());
    }

    @Override
    public ConfigEntry<Double> newInstance() {
        return new Builder(this).build();
    }

    public static class Builder extends BaseEntry.Builder<Double, DoubleEntry, Builder> {
        private Double min;
        private Double max;

        public Builder(Component name, double value) {
            super(name, value);
        }

        public Builder(DoubleEntry entry) {
            super(entry);
            this.min = entry.minValue;
            this.max = entry.maxValue;
        }

        public Builder min(double min) {
            this.min = min;
            return this;
        }

        public Builder max(double max) {
            this.max = max;
            return this;
        }

        public Builder range(double min, double max) {
            return min(min).max(max);
        }

        @Override
        public DoubleEntry build() {
            return new DoubleEntry(this);
        }
    }
}
