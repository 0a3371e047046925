/*
 * Fixed set of two server options, in the sections content and notices. The helpers delegate to
 * ConfigOption to list sections, filter by section and look up values. values() reads the server
 * TOML at ServerConfig.path() with ServerConfig.defaults().
 */
package com.lorrenor.merlinlib.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the server TOML declares. */
public final class ServerOptions {

    private ServerOptions() {}

    private static final List<ConfigOption> ALL = List.of(
            ConfigOption.bool("content", "disable_generated_enchantments", false),
            ConfigOption.bool("notices", "enabled", true));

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

    public static String valueOf(ConfigOption option, Map<String, String> values) {
        return ConfigOption.valueOf(option, values);
    }

    /** Current server TOML values. */
    public static Map<String, String> values() {
        // Returns a new LinkedHashMap, so callers can edit it without affecting the reader's map.
        return new LinkedHashMap<>(
                TomlFile.read(ServerConfig.path(), ServerConfig.defaults()).values());
    }
}
