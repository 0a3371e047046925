/*
 * Answers the common code's loaded-mod question by asking NeoForge's mod list about the given id.
 */
package com.lorrenor.merlinlib.platform;

import net.neoforged.fml.ModList;

/**
 * NeoForge's answers to {@link Services.PlatformHelper}.
 */
public final class NeoForgePlatformHelper implements Services.PlatformHelper {

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
