package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.content.ContentError;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * A snapshot of the server settings, from {@code config/MerlinLib/server.toml} or the server
 * backend.
 */
public final class ServerConfig {

    private static final String DEFAULTS = ConfigSide.template(false, "MerlinLib server settings.");

    private final boolean noticesEnabled;
    private final String legacyNoticePerMod;
    private final List<ContentError> errors;

    private ServerConfig(boolean noticesEnabled, String legacyNoticePerMod, List<ContentError> errors) {
        this.noticesEnabled = noticesEnabled;
        this.legacyNoticePerMod = legacyNoticePerMod;
        this.errors = List.copyOf(errors);
    }

    public static Path path() {
        return ConfigDirectory.root().resolve("server.toml");
    }

    /** The commented template of the server options with their defaults. */
    public static String defaults() {
        return DEFAULTS;
    }

    public static ServerConfig load(ConfigReader reader) {
        Map<String, Object> values = ConfigSide.readAll(reader, false);
        boolean notices = (Boolean) values.get("notices.enabled");
        String perMod = reader.getString("notices.per_mod", "");
        return new ServerConfig(notices, perMod, reader.errors());
    }

    /** Whether join notices are shown at all. */
    public boolean noticesEnabled() {
        return noticesEnabled;
    }

    /** The old {@code notices.per_mod} switches, empty when absent. */
    public String legacyNoticePerMod() {
        return legacyNoticePerMod;
    }

    public List<ContentError> errors() {
        return errors;
    }
}
