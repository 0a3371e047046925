package com.lorrenor.merlinlib.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client options: the ones a player tunes per machine, not per server, and the translation
 * keys the configuration screen shows them under. Current values are read from the client
 * config file.
 */
public final class ClientOptions {

    /**
     * The keys, defaults and bounds here match the client spec in FcapConfigs; keep both in step.
     */
    private static final List<ConfigOption> ALL = List.of(
            ConfigOption.bool("particles", "limit_enabled", true),
            ConfigOption.number("particles", "limit", 512, 1, 1_000_000)
    );

    private ClientOptions() {
    }

    public static List<ConfigOption> all() {
        return ALL;
    }

    public static List<String> sections() {
        return ConfigOption.sectionsOf(ALL);
    }

    public static List<ConfigOption> in(String section) {
        return ConfigOption.of(ALL, section);
    }

    public static String sectionKey(String section) {
        return "merlinlib.configuration." + section;
    }

    public static String titleKey() {
        return "merlinlib.configuration.title";
    }

    public static String noticesKey() {
        return "merlinlib.configuration.notices.open";
    }

    public static String valueOf(ConfigOption option, Map<String, String> values) {
        return ConfigOption.valueOf(option, values);
    }

    /**
     * Reads the client TOML file directly rather than the active backend. It returns a mutable
     * copy that callers may edit.
     */
    public static Map<String, String> values() {
        return new LinkedHashMap<>(
                TomlFile.read(
                        ClientConfig.path(), ClientConfig.defaults()).values());
    }

}
