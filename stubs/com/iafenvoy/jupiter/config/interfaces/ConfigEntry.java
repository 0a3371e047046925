// Stand-in for Jupiter's com.iafenvoy.jupiter.config.interfaces.ConfigEntry: only what MerlinLib calls.
package com.iafenvoy.jupiter.config.interfaces;

import com.iafenvoy.jupiter.config.type.ConfigType;
import net.minecraft.network.chat.Component;

/** One entry of a tab: its widget type, key, name, tooltip and value. */
public interface ConfigEntry<T> {
    ConfigType<T> getType();

    String getKey();

    Component getName();

    Component getTooltip();

    T getValue();

    T getDefaultValue();

    void setValue(T value);

    ConfigEntry<T> newInstance();
}
