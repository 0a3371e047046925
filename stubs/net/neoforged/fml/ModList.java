// Stand-in for NeoForge's net.neoforged.fml.ModList: only what MerlinLib calls, plus the host's add.
package net.neoforged.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** The host says which mods are loaded. */
    public void add(String modId) {
        loaded.add(modId);
    }
}
