// Stand-in for Jupiter's com.iafenvoy.jupiter.config.entry.SeparatorEntry: only what MerlinLib calls.
package com.iafenvoy.jupiter.config.entry;

import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.config.type.ConfigType;
import net.minecraft.network.chat.Component;

/** A line of text between entries; it holds no value. */
public class SeparatorEntry implements ConfigEntry<Void> {
    private final Component text;

    private SeparatorEntry(Component text) {
        this.text = text;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public ConfigType<Void> getType() {
        return ConfigType.SEPARATOR;
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public Component getName() {
        return text;
    }

    @Override
    public Component getTooltip() {
        return null;
    }

    @Override
    public Void getValue() {
        return null;
    }

    @Override
    public Void getDefaultValue() {
        return null;
    }

    @Override
    public void setValue(Void value) {
    }

    @Override
    public ConfigEntry<Void> newInstance() {
        return new SeparatorEntry(text);
    }

    public static class Builder {
        private Component text = Component.empty();

        public Builder text(Component text) {
            this.text = text;
            return this;
        }

        public SeparatorEntry build() {
            return new SeparatorEntry(text);
        }
    }
}
