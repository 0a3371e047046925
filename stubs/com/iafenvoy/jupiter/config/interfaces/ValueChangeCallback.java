// Stand-in for Jupiter's com.iafenvoy.jupiter.config.interfaces.ValueChangeCallback: only what MerlinLib calls.
package com.iafenvoy.jupiter.config.interfaces;

/** Told each time an entry's value is set. */
@FunctionalInterface
public interface ValueChangeCallback<T> {
    /** valid: whether the new value is within the entry's bounds. */
    void onValueChange(T newValue, T oldValue, boolean valid);
}
