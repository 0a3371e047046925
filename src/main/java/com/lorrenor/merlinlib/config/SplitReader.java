package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.content.ContentError;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The side-split view: each key is read from the reader of the side that owns
 * its section. Keys whose section is one of the server sections go to the
 * server reader, all others to the client reader.
 */
public final class SplitReader implements ConfigReader {

    private final ConfigReader client;
    private final ConfigReader server;
    private final Set<String> serverSections;

    public SplitReader(ConfigReader client, ConfigReader server, Set<String> serverSections) {
        this.client = client;
        this.server = server;
        // Copied so later changes to the caller's set cannot move keys between sides.
        this.serverSections = Set.copyOf(serverSections);
    }

    private ConfigReader readerFor(String key) {
        int dot = key.indexOf('.');
        // Same split as ConfigOptions.sectionOf: a key with no dot has section "" and so goes to
        // the client unless "" is listed as a server section.
        String section = dot < 0 ? "" : key.substring(0, dot);
        return serverSections.contains(section) ? server : client;
    }

    @Override
    public boolean getBoolean(String key, boolean fallback) {
        return readerFor(key).getBoolean(key, fallback);
    }

    @Override
    public int getInt(String key, int fallback, int min, int max) {
        return readerFor(key).getInt(key, fallback, min, max);
    }

    @Override
    public double getDouble(String key, double fallback, double min, double max) {
        return readerFor(key).getDouble(key, fallback, min, max);
    }

    @Override
    public int getColor(String key, int fallback) {
        return readerFor(key).getColor(key, fallback);
    }

    @Override
    public String getString(String key, String fallback) {
        return readerFor(key).getString(key, fallback);
    }

    /** Both sides' findings, client first. */
    @Override
    public List<ContentError> errors() {
        // Client errors come first, then server ones; the result is an immutable copy.
        List<ContentError> all = new ArrayList<>(client.errors());
        all.addAll(server.errors());
        return List.copyOf(all);
    }
}
