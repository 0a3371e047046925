// Stand-in for Fabric Loader's net.fabricmc.loader.api.FabricLoader: only what MerlinLib calls, plus the host's setters.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The loader: which mods are loaded (the host says) and the config folder. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();
    private volatile Path configDir = Path.of("config");

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return loaded.contains(id);
    }

    public Path getConfigDir() {
        return configDir;
    }

    /** For the host: the ids of the loaded mods. */
    public void setLoadedMods(Set<String> ids) {
        loaded.clear();
        loaded.addAll(ids);
    }

    /** For the host: where configs are kept. */
    public void setConfigDir(Path dir) {
        configDir = dir;
    }
}
