package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.client.MerlinConfigSectionScreen;
import com.lorrenor.merlinlib.tools.ui.ConfigScreens;

import fuzs.forgeconfigapiport.fabric.api.v5.ModConfigEvents;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

/**
 * Wires configuration up on a Fabric stack.
 *
 * With Forge Config API Port present, the configs are registered through it (see
 * {@code FcapConfigs}) and the NeoForge configuration screen is installed.
 *
 * Without it, client.toml is read directly through a plain {@link TomlBackend} and no
 * configuration screen is installed.
 *
 * <p>Called from the client initializer.
 */
public final class FabricConfig {

    private static final String PORT_API = "fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry";

    /**
     * Set before any work is done, so nothing is installed twice.
     */
    private static boolean installed;

    private FabricConfig() {
    }

    /**
     * Decide and install the surface for the client configuration, and adopt Forge Config API Port's backend
     * when present. Idempotent: only the first caller does work, later calls return true.
     *
     * @return true when the Forge Config API Port surface is in place
     */
    public static boolean install() {
        if (installed) {
            return true;
        }
        installed = true;

        if (!portPresent()) {
            // Without the port, client switches go through a plain TOML backend and no screen is
            // installed.
            ConfigManager.setBackend(new TomlBackend("plain"));
            Constants.LOG.info("[MerlinLib] Forge Config API Port is missing: "
                    + "client.toml is read directly and /merlinlib config cannot open a screen");
            return false;
        }

        FcapConfigs.install();

        // Re-adopt the matching backend whenever one of this mod's configs is loaded or reloaded.
        ModConfigEvents.loading("merlinlib").register(FabricConfig::adopt);
        ModConfigEvents.reloading("merlinlib").register(FabricConfig::adopt);

        // Only adopt a backend whose spec is already loaded.
        if (FcapConfigs.clientLoaded()) {
            ConfigManager.setBackend(FcapConfigs.clientBackend());
        }
        if (FcapConfigs.commonLoaded()) {
            ConfigManager.setServerBackend(FcapConfigs.commonBackend());
        }

        // A new NeoForge screen is built on each open, using the caller's parent.
        ConfigScreens.install(parent -> new ConfigurationScreen("merlinlib", parent, MerlinConfigSectionScreen::new));
        Constants.LOG.info("[MerlinLib] Forge Config API Port found: the configuration screen is the NeoForge one");
        return true;
    }

    /**
     * Repoint the client or shared backend when its config has been loaded or reloaded.
     */
    private static void adopt(ModConfig config) {
        // Only the client and shared types are handled; any other type is ignored.
        if (config.getType() == ModConfig.Type.CLIENT) {
            ConfigManager.setBackend(FcapConfigs.clientBackend());
        } else if (config.getType() == FcapConfigs.sharedType()) {
            ConfigManager.setServerBackend(FcapConfigs.commonBackend());
        }
    }

    private static boolean portPresent() {
        try {
            // LinkageError is caught too, so a port that is present but cannot load counts as
            // missing.
            Class.forName(PORT_API);
            return true;
        } catch (ClassNotFoundException | LinkageError absent) {
            return false;
        }
    }
}
