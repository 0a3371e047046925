package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.Constants;

import fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry;

import net.neoforged.fml.config.ModConfig;

/**
 * Configuration, on a Fabric stack that has Forge Config API Port.
 *
 * Declares the client and shared specs and registers them with the port.
 *
 * <h2>Common by name, not by enum</h2>
 *
 * The shared config type is looked up as {@code COMMON}, falling back to {@code SERVER} where
 * that constant does not exist. Resolved once.
 *
 * <p>A class of its own so the config API is only loaded when the port is present.
 */
public final class FcapConfigs {

    /**
     * Computed once at class initialization, then reused for both registration and event matching.
     */
    private static final ModConfig.Type SHARED_TYPE = resolveSharedType();

    private static final FcapSpecBackend CLIENT = FcapSpecBackend.declare("fabric client", FcapConfigs::client);
    private static final FcapSpecBackend COMMON = FcapSpecBackend.declare("fabric common", FcapConfigs::common);

    private FcapConfigs() {
    }

    private static ModConfig.Type resolveSharedType() {
        try {
            // valueOf throws IllegalArgumentException for an unknown name, which selects SERVER
            // instead.
            return ModConfig.Type.valueOf("COMMON");
        } catch (IllegalArgumentException removedOnThisLoader) {
            return ModConfig.Type.valueOf("SERVER");
        }
    }

    /**
     * The shared config type, in this loader's spelling.
     */
    public static ModConfig.Type sharedType() {
        return SHARED_TYPE;
    }

    public static void install() {
        // Both specs are registered under "merlinlib", the same id FabricConfig listens on for
        // events.
        ConfigRegistry.INSTANCE.register("merlinlib", ModConfig.Type.CLIENT, CLIENT.spec());
        ConfigRegistry.INSTANCE.register("merlinlib", SHARED_TYPE, COMMON.spec());
        Constants.LOG.info("[MerlinLib] configuration is served by Forge Config API Port");
    }

    /**
     * The client backend, handed to the manager.
     */
    public static ConfigBackend clientBackend() {
        return CLIENT;
    }

    public static ConfigBackend commonBackend() {
        return COMMON;
    }

    /**
     * Whether the client spec has been loaded. Checked in {@link FabricConfig#install()} before the
     * backend is adopted.
     */
    static boolean clientLoaded() {
        // A backend must not be adopted before this returns true.
        return CLIENT.spec().isLoaded();
    }

    static boolean commonLoaded() {
        return COMMON.spec().isLoaded();
    }

    private static void client(FcapSpecBackend spec) {
        // Each push must be closed by a matching pop. These keys and defaults match ClientOptions
        // and must be kept in step.
        spec.push("particles")
                .bool("limit_enabled", true,
                        "Cap how many particles this client draws, so a single huge hit cannot freeze it.")
                .number("limit", 512, 1, 1_000_000,
                        "How many particles may be drawn per 1/20 second.")
                .pop();
    }

    private static void common(FcapSpecBackend spec) {
        // The shared spec holds the switches that reach ConfigManager through setServerBackend.
        spec.push("content")
                .bool("disable_generated_enchantments", false,
                        "Generate none of the enchantments defined in config/MerlinLib/*.json.")
                .pop();
        spec.push("notices")
                .bool("enabled", true,
                        "Show the join notices business mods registered through MerlinLib.")
                .pop();
    }
}
