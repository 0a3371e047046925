package com.lorrenor.merlinlib.config;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * MerlinLib's configuration, as NightConfig specs the Forge loader owns: a
 * client spec and a common spec, each reading the plain TOML file as its
 * fallback until it has loaded.
 */
public final class ForgeSpecs {

    /** The file names the specs register under. */
    public static final String CLIENT_FILE = "merlinlib-client.toml";
    public static final String COMMON_FILE = "merlinlib-common.toml";

    /**
     * The fallback supplier calls TomlFile.read on every lookup until the spec has loaded.
     */
    private static final ForgeSpecBackend CLIENT = ForgeSpecBackend.declare("forge client", CLIENT_FILE,
            "client.toml", () -> TomlFile.read(ClientConfig.path(), ClientConfig.defaults()), ForgeSpecs::client);

    private static final ForgeSpecBackend COMMON = ForgeSpecBackend.declare("forge common", COMMON_FILE,
            "server.toml", () -> TomlFile.read(ServerConfig.path(), ServerConfig.defaults()), ForgeSpecs::common);

    private ForgeSpecs() {
    }

    /** Register the specs with the Forge loader. */
    public static void register() {
        // CLIENT-type configs are loaded only on a physical client; the COMMON spec loads on both
        // sides.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CLIENT.spec(), CLIENT_FILE);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, COMMON.spec(), COMMON_FILE);
    }

    public static ConfigBackend clientBackend() {
        return CLIENT;
    }

    public static ConfigBackend commonBackend() {
        return COMMON;
    }

    private static void client(final ForgeSpecBackend spec) {
        spec.push("particles")
                .bool("limit_enabled", true,
                        "Cap how many particles this client draws, so a single huge hit cannot freeze it.")
                .number("limit", 512, 1, 1_000_000,
                        "How many particles may be drawn per 1/20 second.")
                .pop();
    }

    private static void common(final ForgeSpecBackend spec) {
        // Declared keys: "content.disable_generated_enchantments" and, below, "notices.enabled".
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
