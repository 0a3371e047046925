// Stand-in for Jupiter's com.iafenvoy.jupiter.config.ConfigGroup: only what MerlinLib calls.
package com.iafenvoy.jupiter.config;

import java.util.ArrayList;
import java.util.List;

import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import net.minecraft.network.chat.Component;

/** A tab: an id, a title and its entries in order. */
public class ConfigGroup {
    private final String id;
    private final Component title;
    private final List<ConfigEntry<?>> configs = new ArrayList<>();

    public ConfigGroup(String id, Component title) {
        this.id = id;
        this.title = title;
    }

    public ConfigGroup addEntry(ConfigEntry<?> entry) {
        configs.add(entry);
        return this;
    }

    public String getId() {
        return id;
    }

    public Component getTitle() {
        return title;
    }

    public List<ConfigEntry<?>> getConfigs() {
        return configs;
    }
}
