package com.lorrenor.merlinlib.config;

import java.nio.file.Path;

/**
 * The folder MerlinLib's config files live in.
 */
public final class ConfigDirectory {

    private ConfigDirectory() {
    }

    public static Path root() {
        return Path.of("config", "MerlinLib");
    }
}
