package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.tools.ui.ConfigScreens;
import com.iafenvoy.jupiter.render.screen.JupiterScreen;

import net.minecraft.client.gui.screens.Screen;

/**
 * Optional glue for the Jupiter config screen.
 */
public final class JupiterUi {
    private static final String API = "com.iafenvoy.jupiter.ConfigManager";

    private static JupiterContainer container;

    private JupiterUi() {
    }

    /**
     * LinkageError is caught too, so a class that is present but fails to link counts as absent.
     */
    public static boolean present() {
        try {
            Class.forName(API);
            return true;
        } catch (ClassNotFoundException | LinkageError absent) {
            return false;
        }
    }

    /**
     * Registers the config tree with Jupiter, points {@code ConfigManager} at the
     * {@code .toml} store and routes the mod's config button to Jupiter's screen.
     */
    public static void install() {
        // Only install sets container, and create builds the screen from that same instance.
        container = new JupiterContainer();
        com.iafenvoy.jupiter.ConfigManager.getInstance().registerConfigHandler(container);
        // The store switches to the TOML backend after the handler is registered.
        ConfigManager.setBackend(new TomlBackend("jupiter"));

        ConfigScreens.install(JupiterUi::create);
        Constants.LOG.info("[MerlinLib] Jupiter found: the switches are listed in Jupiter's configuration list and edited there, client.toml stays the store");
    }

    /** Builds Jupiter's screen for the registered config, returning to {@code parent}. */
    public static Screen create(Screen parent) {
        return JupiterScreen.getConfigScreen(parent, container, false);
    }
}
