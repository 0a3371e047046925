// Stand-in for Cloth Config's me.shedaniel.clothconfig2.api.ConfigCategory: only what MerlinLib calls.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** A titled list of entries (a tab). */
public final class ConfigCategory {
    private final Component title;
    private final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();

    ConfigCategory(Component title) {
        this.title = title;
    }

    public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) {
        entries.add(entry);
        return this;
    }

    public Component getCategoryKey() {
        return title;
    }

    public List<AbstractConfigListEntry<?>> getEntries() {
        return entries;
    }
}
