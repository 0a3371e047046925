// Stand-in for Jupiter's com.iafenvoy.jupiter.ConfigManager: only what MerlinLib calls.
package com.iafenvoy.jupiter;

import com.iafenvoy.jupiter.config.container.AbstractConfigContainer;

/** Takes config containers in: each builds its tabs and reads its file when registered. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Runs the container's init(), then its load(). */
    public void registerConfigHandler(AbstractConfigContainer container) {
        container.init();
        container.load();
    }
}
