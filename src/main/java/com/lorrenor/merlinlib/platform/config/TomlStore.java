/*
 * Holds configuration edits in memory until save, then sends each edit to the server TOML file if
 * its key's section is a server section, and to the client file otherwise. Reads build a fresh
 * split view over both files and their defaults.
 */
package com.lorrenor.merlinlib.platform.config;

import com.lorrenor.merlinlib.config.ClientConfig;
import com.lorrenor.merlinlib.config.ConfigBackend;
import com.lorrenor.merlinlib.config.ConfigOptions;
import com.lorrenor.merlinlib.config.ConfigReader;
import com.lorrenor.merlinlib.config.ServerConfig;
import com.lorrenor.merlinlib.config.SplitReader;
import com.lorrenor.merlinlib.config.TomlFile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A store over the client and server TOML files.
 *
 * <p>Buffered: a write is a pending edit, a {@code save()} splits the edits by
 * section and writes each file once.
 */
final class TomlStore implements ConfigBackend {
    private final String name;
    private final Map<String, String> pending = new LinkedHashMap<>();

    TomlStore(String name) {
        this.name = name;
    }

    @Override
    public ConfigReader view() {
        // Both files are read again on each call, so edits not yet saved do not appear here.
        return new SplitReader(TomlFile.read(ClientConfig.path(), ClientConfig.defaults()),
                TomlFile.read(ServerConfig.path(), ServerConfig.defaults()),
                ConfigOptions.SERVER_SECTIONS);
    }

    @Override
    public void write(String key, String value) {
        // Writing a key again replaces its value but keeps its first position.
        pending.put(key, value);
    }

    @Override
    public void save() {
        Map<String, String> client = new LinkedHashMap<>();
        Map<String, String> server = new LinkedHashMap<>();
        for (Map.Entry<String, String> edit : pending.entrySet()) {
            if (ConfigOptions.SERVER_SECTIONS.contains(ConfigOptions.sectionOf(edit.getKey()))) {
                server.put(edit.getKey(), edit.getValue());
            } else {
                client.put(edit.getKey(), edit.getValue());
            }
        }
        // Cleared before the rewrites, so each save carries only the edits made since the previous
        // one.
        pending.clear();

        TomlFile.rewrite(ClientConfig.path(), ClientConfig.defaults(), client);
        // Both files are rewritten on every save, even when one side has no edits.
        TomlFile.rewrite(ServerConfig.path(), ServerConfig.defaults(), server);
    }

    @Override
    public String name() {
        return name;
    }
}
