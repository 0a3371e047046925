// Stand-in for MezzConfig's value implementation: what the MezzConfig API stand-ins need.
package net.mezzdev.config.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import net.mezzdev.config.api.value.IConfigValue;
import net.mezzdev.config.api.value.builder.IConfigValueBuilder;
import net.mezzdev.config.api.value.change.ConfigValueChangeEvent;
import net.mezzdev.config.api.value.change.IConfigValueChangeListener;
import net.minecraft.network.chat.Component;

/** A value with its label, how its text is read (null: a switch) and its bounds. */
public final class ConfigValue<T> implements IConfigValueBuilder<T>, IConfigValue<T> {
    private final Component label;
    private final Function<String, T> parser;
    private final Predicate<T> bounds;
    private final List<IConfigValueChangeListener<T>> listeners = new ArrayList<>();
    private T value;

    ConfigValue(Component label, T value, Function<String, T> parser, Predicate<T> bounds) {
        this.label = label;
        this.value = value;
        this.parser = parser;
        this.bounds = bounds;
    }

    @Override
    public IConfigValue<T> build() {
        return this;
    }

    @Override
    public void addListener(IConfigValueChangeListener<T> listener) {
        listeners.add(listener);
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void set(T newValue) {
        if (!accepts(newValue)) throw new IllegalArgumentException(newValue + " is out of bounds for " + label.getString());
        if (Objects.equals(value, newValue)) return;
        T old = value;
        value = newValue;
        ConfigValueChangeEvent<T> event = new ConfigValueChangeEvent<>(old, newValue);
        listeners.forEach(listener -> listener.onConfigValueChanged(event));
    }

    public Component label() {
        return label;
    }

    /** Whether it is edited by a switch rather than by text. */
    public boolean isSwitch() {
        return parser == null;
    }

    /** The value a text stands for, or null when none (unreadable, out of bounds). */
    public T parse(String text) {
        try {
            T parsed = parser.apply(text);
            return accepts(parsed) ? parsed : null;
        } catch (RuntimeException unreadable) {
            return null;
        }
    }

    private boolean accepts(T candidate) {
        return candidate != null && bounds.test(candidate);
    }
}
