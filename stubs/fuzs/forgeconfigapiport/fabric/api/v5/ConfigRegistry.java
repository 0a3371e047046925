// Stand-in for Forge Config API Port's fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry: registers NeoForge specs on Fabric.
package fuzs.forgeconfigapiport.fabric.api.v5;

import net.fabricmc.loader.api.FabricLoader;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * As the port does on Fabric, a registered config is kept in a NeoForge-style container of the mod (which the
 * configuration screen lists) and loaded at once from {@code <config dir>/<modid>-<type>.toml}; the loading
 * event then goes to the listeners of {@link ModConfigEvents}.
 */
public final class ConfigRegistry {
    public static final ConfigRegistry INSTANCE = new ConfigRegistry();

    private ConfigRegistry() {
    }

    public ModConfig register(String modId, ModConfig.Type type, ModConfigSpec spec) {
        ModContainer container = container(modId);
        container.registerConfig(type, spec);
        ModConfig config = container.getConfigs().get(container.getConfigs().size() - 1);
        config.load(FabricLoader.getInstance().getConfigDir());
        container.getEventBus().post(new ModConfigEvent.Loading(config));
        return config;
    }

    /** The mod's container (with its own event bus), made on first use. */
    static synchronized ModContainer container(String modId) {
        return ModList.get().getModContainerById(modId).orElseGet(() ->
                ModList.get().add(new ModContainer(modId, BusBuilder.builder().markerType(IModBusEvent.class).build())));
    }
}
