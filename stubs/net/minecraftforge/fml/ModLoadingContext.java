// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext: only what MerlinLib calls, plus what the host reads back.
package net.minecraftforge.fml;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** The loading mod's context: the configs and extension points (such as the Config button) it registers. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new ConcurrentHashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Registers a config kept in {@code <config folder>/<fileName>}; the loader loads it. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        if (configs.stream().anyMatch(config -> config.getFileName().equals(fileName))) {
            throw new IllegalStateException("A config file named " + fileName + " is already registered");
        }
        configs.add(new ModConfig(type, spec, fileName));
    }

    /** A later registration of the same type replaces the earlier one. */
    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    /** For the host: the configs registered, in order. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }

    /** For the host (the mod list): the extension registered for that type, if any. */
    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        return Optional.ofNullable(extensionPoints.get(point)).map(supplier -> point.cast(supplier.get()));
    }
}
