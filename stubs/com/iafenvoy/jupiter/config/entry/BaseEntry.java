// Stand-in for Jupiter's com.iafenvoy.jupiter.config.entry.BaseEntry: only what MerlinLib calls.
package com.iafenvoy.jupiter.config.entry;

import java.util.ArrayList;
import java.util.List;

import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.config.interfaces.ValueChangeCallback;
import net.minecraft.network.chat.Component;

/** An entry holding a value: setting it tells every callback. */
public abstract class BaseEntry<T> implements ConfigEntry<T> {
    private final Component name;
    private final String key;
    private final Component tooltip;
    private final T defaultValue;
    private final boolean visible;
    private final List<ValueChangeCallback<T>> callbacks;
    private T value;

    protected BaseEntry(Builder<T, ?, ?> builder) {
        this.name = builder.name;
        this.key = builder.key;
        this.tooltip = builder.tooltip;
        this.defaultValue = builder.defaultValue;
        this.visible = builder.visible;
        this.callbacks = new ArrayList<>(builder.callbacks);
        this.value = builder.value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Component getName() {
        return name;
    }

    @Override
    public Component getTooltip() {
        return tooltip;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public T getDefaultValue() {
        return defaultValue;
    }

    /** Stores the value, then runs the callbacks with it, the old value and isValid(value). */
    @Override
    public void setValue(T value) {
        T old = this.value;
        this.value = value;
        boolean valid = isValid(value);
        callbacks.forEach(callback -> callback.onValueChange(value, old, valid));
    }

    /** Whether the entry is listed on the screen. */
    public boolean isVisible() {
        return visible;
    }

    /** Whether the value is within this entry's bounds. */
    public boolean isValid(T value) {
        return true;
    }

    /** Reads a value from its text (as typed, or as kept in a file); throws when it is none. */
    public abstract T fromText(String text);

    /** Builds an entry; builder(name, value) takes the starting and default value. */
    public abstract static class Builder<T, E extends BaseEntry<T>, B extends Builder<T, E, B>> {
        private final Component name;
        private final T defaultValue;
        private final T value;
        private final List<ValueChangeCallback<T>> callbacks = new ArrayList<>();
        private String key;
        private Component tooltip;
        private boolean visible = true;

        protected Builder(Component name, T value) {
            this.name = name;
            this.defaultValue = value;
            this.value = value;
            this.key = name.getString();
        }

        /** A builder for a copy of the entry, with its current value. */
        protected Builder(BaseEntry<T> entry) {
            this.name = entry.name;
            this.defaultValue = entry.defaultValue;
            this.value = entry.value;
            this.key = entry.key;
            this.tooltip = entry.tooltip;
            this.visible = entry.visible;
            this.callbacks.addAll(entry.callbacks);
        }

        public B key(String key) {
            this.key = key;
            return self();
        }

        public B tooltip(Component tooltip) {
            this.tooltip = tooltip;
            return self();
        }

        public B visible(boolean visible) {
            this.visible = visible;
            return self();
        }

        public B callback(ValueChangeCallback<T> callback) {
            callbacks.add(callback);
            return self();
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public abstract E build();
    }
}
