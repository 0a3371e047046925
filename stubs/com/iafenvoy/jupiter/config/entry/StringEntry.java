// Stand-in for Jupiter's com.iafenvoy.jupiter.config.entry.StringEntry: only what MerlinLib calls.
package com.iafenvoy.jupiter.config.entry;

import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.config.type.ConfigType;
import net.minecraft.network.chat.Component;

/** A line of text. */
public class StringEntry extends BaseEntry<String> {
    protected StringEntry(Builder builder) {
        super(builder);
    }

    public static Builder builder(Component name, String value) {
        return new Builder(name, value);
    }

    @Override
    public ConfigType<String> getType() {
        return ConfigType.STRING;
    }

    @Override
    public String fromText(String text) {
        return text;
    }

    @Override
    public ConfigEntry<String> newInstance() {
        return new Builder(this).build();
    }

    public static class Builder extends BaseEntry.Builder<String, StringEntry, Builder> {
        public Builder(Component name, String value) {
            super(name, value);
        }

        public Builder(StringEntry entry) {
            super(entry);
        }

        @Override
        public StringEntry build() {
            return new StringEntry(this);
        }
    }
}
