// Stand-in for MezzConfig's net.mezzdev.config.api.Configs: only what MerlinLib calls, plus schemas() for the host.
package net.mezzdev.config.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.mezzdev.config.api.schema.IConfigSchema;
import net.mezzdev.config.impl.ConfigSchema;

/** The entry point: a mod's registration, and the schemas it has built. */
public final class Configs {
    private static final Map<String, List<IConfigSchema>> SCHEMAS = new ConcurrentHashMap<>();

    private Configs() {
    }

    public static IConfigRegistration forMod(String modId) {
        List<IConfigSchema> built = SCHEMAS.computeIfAbsent(modId, id -> new ArrayList<>());
        return (fileName, translationPrefix) -> new ConfigSchema(fileName, translationPrefix, built);
    }

    /** For the host: the schemas the mod has built, in order. */
    public static List<IConfigSchema> schemas(String modId) {
        return List.copyOf(SCHEMAS.getOrDefault(modId, List.of()));
    }
}
