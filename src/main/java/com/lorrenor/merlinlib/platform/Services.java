package com.lorrenor.merlinlib.platform;

import java.util.ServiceLoader;

/**
 * Loader-specific helpers, found through {@link ServiceLoader}.
 */
public final class Services {

    public static final PlatformHelper PLATFORM = ServiceLoader.load(PlatformHelper.class)
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("[MerlinLib] no platform helper on the class path"));

    private Services() {
    }

    /** What the common code asks of the loader. */
    public interface PlatformHelper {

        /** Whether the mod with this id is loaded. */
        boolean isModLoaded(String modId);
    }
}
