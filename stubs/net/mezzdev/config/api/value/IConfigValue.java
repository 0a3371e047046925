// Stand-in for MezzConfig's net.mezzdev.config.api.value.IConfigValue: only what MerlinLib calls, plus get/set.
package net.mezzdev.config.api.value;

import net.mezzdev.config.api.value.change.IConfigValueChangeListener;

/** A declared value; setting a different one tells the listeners. */
public interface IConfigValue<T> {
    void addListener(IConfigValueChangeListener<T> listener);

    T get();

    /** Throws IllegalArgumentException outside the value's bounds. */
    void set(T value);
}
