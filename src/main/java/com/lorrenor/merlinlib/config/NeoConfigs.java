/*
 * Declares the two config specs as NeoSpecBackend instances held in static fields, so each spec is
 * defined and built once, when the class initialises. The client spec holds the particle cap. The
 * shared spec holds the content and notice toggles and is registered under whichever shared type
 * the loader offers. The getters return the same backend objects that the bootstrap passes to
 * ConfigManager.
 */
package com.lorrenor.merlinlib.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

/**
 * The NeoForge config holders: a client spec and a shared spec, each exposed as a {@link ConfigBackend}.
 */
public final class NeoConfigs {

    /** COMMON where the loader still defines it, otherwise LOCAL. */
    private static final ModConfig.Type SHARED_TYPE = resolveSharedType();

    /**
     * declare runs the definition method at once, so the spec is fully built before spec() is read
     * in register.
     */
    private static final NeoSpecBackend CLIENT = NeoSpecBackend.declare("neoforge client", NeoConfigs::client);

    private static final NeoSpecBackend COMMON = NeoSpecBackend.declare("neoforge common", NeoConfigs::common);

    private NeoConfigs() {}

    private static ModConfig.Type resolveSharedType() {
        // valueOf throws IllegalArgumentException when the enum has no constant with that name,
        // which selects LOCAL. If neither name exists, the exception escapes and class
        // initialisation fails.
        try {
            return ModConfig.Type.valueOf("COMMON");
        } catch (IllegalArgumentException removedOnThisLoader) {
            return ModConfig.Type.valueOf("LOCAL");
        }
    }

    public static ModConfig.Type sharedType() {
        return SHARED_TYPE;
    }

    public static void register(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, CLIENT.spec());
        // Registering the shared spec under SHARED_TYPE keeps this call in step with the type
        // check that adopt applies to loading events.
        container.registerConfig(SHARED_TYPE, COMMON.spec());
    }

    public static ConfigBackend clientBackend() {
        return CLIENT;
    }

    public static ConfigBackend commonBackend() {
        return COMMON;
    }

    private static void client(NeoSpecBackend spec) {
        // These definitions produce the full keys particles.limit_enabled and particles.limit.
        spec.push("particles")
            .bool("limit_enabled", true,
                "Cap how many particles this client draws, so a single huge hit cannot freeze it.")
            .number("limit", 512, 1, 1_000_000,
                "How many particles may be drawn per 1/20 second.")
            .pop();
    }

    private static void common(NeoSpecBackend spec) {
        spec.push("content")
            .bool("disable_generated_enchantments", false,
                "Generate none of the enchantments defined in config/MerlinLib/*.json.")
            .pop();
        // Sections are pushed and popped as separate chains, giving the keys
        // content.disable_generated_enchantments and notices.enabled.
        spec.push("notices").bool("enabled", true,
                "Show the join notices business mods registered through MerlinLib.")
            .pop();
    }
}
