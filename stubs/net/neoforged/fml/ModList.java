// Stand-in for NeoForge's net.neoforged.fml.ModList: only what MerlinLib calls, plus the host's add.
package net.neoforged.fml;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();
    private final Map<String, ModContainer> containers = new ConcurrentHashMap<>();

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

    /** The host adds a loaded mod's container (the mod counts as loaded). */
    public ModContainer add(ModContainer container) {
        containers.put(container.getModId(), container);
        loaded.add(container.getModId());
        return container;
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }
}
