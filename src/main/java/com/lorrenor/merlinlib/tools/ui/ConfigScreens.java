package com.lorrenor.merlinlib.tools.ui;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

/**
 * The configuration screen that the active front-end installed, whichever loader or mod it comes
 * from.
 */
public final class ConfigScreens {

    private static volatile Function<Screen, Screen> factory;

    private ConfigScreens() {
    }

    /** Installs the factory of the configuration screen; a later install replaces it. */
    public static void install(Function<Screen, Screen> screenFactory) {
        factory = screenFactory;
    }

    public static boolean available() {
        return factory != null;
    }

    /** A new configuration screen over {@code parent}, or null when none is installed. */
    public static Screen create(Screen parent) {
        Function<Screen, Screen> current = factory;
        return current == null ? null : current.apply(parent);
    }
}
