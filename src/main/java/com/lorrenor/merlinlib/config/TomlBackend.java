/*
 * Client backend that re-reads the client TOML, with ClientConfig defaults, on every view() call.
 * Writes are held in memory and are not seen by view() until save() rewrites the file.
 */
package com.lorrenor.merlinlib.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** The bare-TOML backend: reads the client TOML file and stages writes until saved. */
public final class TomlBackend implements ConfigBackend {

    private final String name;
    private final Map<String, String> staged = new LinkedHashMap<>();

    public TomlBackend(String name) {
        this.name = name;
    }

    @Override
    public ConfigReader view() {
        return TomlFile.read(ClientConfig.path(), ClientConfig.defaults());
    }

    @Override
    public void write(String key, String value) {
        // A later write to the same key replaces the earlier staged value.
        staged.put(key, value);
    }

    @Override
    public void save() {
        // With nothing staged, the file is not touched.
        if (staged.isEmpty()) return;
        Map<String, String> values = new LinkedHashMap<>(staged);
        staged.clear();
        TomlFile.rewrite(ClientConfig.path(), ClientConfig.defaults(), values);
    }

    @Override
    public String name() {
        return name;
    }
}
