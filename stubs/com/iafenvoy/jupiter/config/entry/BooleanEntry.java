// Stand-in for Jupiter's com.iafenvoy.jupiter.config.entry.BooleanEntry: only what MerlinLib calls.
package com.iafenvoy.jupiter.config.entry;

import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.config.type.ConfigType;
import net.minecraft.network.chat.Component;

/** A switch. */
public class BooleanEntry extends BaseEntry<Boolean> {
    protected BooleanEntry(Builder builder) {
        super(builder);
    }

    public static Builder builder(Component name, boolean value) {
        return new Builder(name, value);
    }

    @Override
    public ConfigType<Boolean> getType() {
        return ConfigType.BOOLEAN;
    }

    @Override
    public Boolean fromText(String text) {
        return Boolean.parseBoolean(text.trim());
    }

    @Override
    public ConfigEntry<Boolean> newInstance() {
        return new Builder(this).build();
    }

    public static class Builder extends BaseEntry.Builder<Boolean, BooleanEntry, Builder> {
        public Builder(Component name, boolean value) {
            super(name, value);
        }

        public Builder(BooleanEntry entry) {
            super(entry);
        }

        @Override
        public BooleanEntry build() {
            return new BooleanEntry(this);
        }
    }
}
