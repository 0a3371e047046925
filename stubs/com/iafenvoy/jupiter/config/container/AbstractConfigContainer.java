// Stand-in for Jupiter's com.iafenvoy.jupiter.config.container.AbstractConfigContainer: only what MerlinLib calls.
package com.iafenvoy.jupiter.config.container;

import java.util.ArrayList;
import java.util.List;

import com.iafenvoy.jupiter.config.ConfigGroup;
import com.iafenvoy.jupiter.config.interfaces.ConfigMetaProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** A config: an id, a title and its tabs; init() builds the tabs, load()/save() move the values. */
public abstract class AbstractConfigContainer implements ConfigMetaProvider {
    protected final List<ConfigGroup> configTabs = new ArrayList<>();
    private final Identifier id;
    private final Component title;

    protected AbstractConfigContainer(Identifier id, Component title) {
        this.id = id;
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** A new tab, added after the others. */
    public ConfigGroup createTab(String id, Component title) {
        ConfigGroup tab = new ConfigGroup(id, title);
        configTabs.add(tab);
        return tab;
    }

    /** A new tab titled by a translation key. */
    public ConfigGroup createTab(String id, String titleKey) {
        return createTab(id, Component.translatable(titleKey));
    }

    public List<ConfigGroup> getConfigTabs() {
        return configTabs;
    }

    public abstract void init();

    public abstract void load();

    public abstract void save();
}
