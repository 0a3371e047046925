// Stand-in for Neo Configuration Screen Port's com.huziyang.neoconfigurationscreenport.forge.ConfigScreenRegistration.
package com.huziyang.neoconfigurationscreenport.forge;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

/**
 * The port brings NeoForge's configuration screen to Forge: registering a mod gives it the mod list's Config
 * button, whose screen lists the mod's registered Forge configs and edits their values, saving to their files.
 */
public final class ConfigScreenRegistration {
    private ConfigScreenRegistration() {
    }

    public static void register(String modId) {
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new ConfigurationScreen(configs(modId), parent)));
    }

    /** The mod's Forge configs, as NeoForge configs over the same values (the spec stand-ins share them). */
    private static ModContainer configs(String modId) {
        ModContainer container = new ModContainer(modId, null);
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            container.registerConfig(net.neoforged.fml.config.ModConfig.Type.valueOf(config.getType().name()), config.getSpec().values());
        }
        return container;
    }
}
