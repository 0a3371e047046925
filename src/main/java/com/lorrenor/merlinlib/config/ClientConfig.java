package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.content.ContentError;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * A snapshot of the client settings, from {@code config/MerlinLib/client.toml} or the client
 * backend.
 */
public final class ClientConfig {

    private static final String DEFAULTS = ConfigSide.template(true, "MerlinLib client settings.");

    private final boolean noticeEnabled;
    private final List<ContentError> errors;

    private ClientConfig(boolean noticeEnabled, List<ContentError> errors) {
        this.noticeEnabled = noticeEnabled;
        this.errors = List.copyOf(errors);
    }

    public static Path path() {
        return ConfigDirectory.root().resolve("client.toml");
    }

    /** The commented template of the client options with their defaults. */
    public static String defaults() {
        return DEFAULTS;
    }

    /** Saves one client key, as {@link ConfigManager#saveClient} saves it. */
    public static void write(String key, String value) {
        ConfigManager.saveClient(Map.of(key, value));
    }

    public static ClientConfig load(ConfigReader reader) {
        Map<String, Object> values = ConfigSide.readAll(reader, true);
        return new ClientConfig((Boolean) values.get("general.notice_enabled"), reader.errors());
    }

    /** Whether MerlinLib's own notice is on. */
    public boolean noticeEnabled() {
        return noticeEnabled;
    }

    public List<ContentError> errors() {
        return errors;
    }
}
