package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.tools.ui.ConfigScreens;

/**
 * Forge's configuration: Forge's own backing with Neo Configuration Screen
 * Port as the screen, or Jupiter when only that is installed. Where neither is
 * present nothing is registered and the switches are read from the plain
 * TOML files.
 */
public final class ForgeConfig {

    private static final String NCP_REGISTRATION = "com.huziyang.neoconfigurationscreenport.forge.ConfigScreenRegistration";
    private static final String JUPITER_API = "com.iafenvoy.jupiter.ConfigManager";
    /**
     * Set before the branch runs, so a call that fails partway through is not retried by later
     * calls.
     */
    private static boolean installed;

    private ForgeConfig() {
    }

    /** Wire the configuration backend once; later calls do nothing. */
    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        if (ncpPresent()) {
            // GUI-editable NightConfig specs; the port owns the Config button
            // and draws the screen from the translation keys on the switches.
            ForgeSpecs.register();
            // Both backends are adopted before hooking the port, so they stay in use even when
            // registerWithPort fails.
            ConfigManager.setBackend(ForgeSpecs.clientBackend());
            ConfigManager.setServerBackend(ForgeSpecs.commonBackend());
            registerWithPort();
            Constants.LOG.info(
                    "[MerlinLib] Neo Configuration Screen Port found: the configuration screen edits client.toml and server.toml");
        } else if (present(JUPITER_API)) {
            // Hand the switches to Jupiter.
            JupiterUi.install();
        } else {
            // No screen will be offered.
            Constants.LOG.info(
                    "[MerlinLib] neither the configuration screen port nor Jupiter is installed: client.toml and server.toml are read directly and the mod list has no configuration screen");
        }
    }

    /** True when a configuration screen will actually be offered. */
    public static boolean available() {
        return ConfigScreens.available();
    }

    /** True when Neo Configuration Screen Port owns the mod list's Config button. */
    public static boolean portInstalled() {
        return ncpPresent();
    }

    /** Register with Neo Configuration Screen Port by name, not by linkage. */
    private static void registerWithPort() {
        try {
            // The class is looked up by name, so ForgeConfig loads without the port present. A
            // reflective or linkage failure is only logged.
            final Class<?> registration = Class.forName(NCP_REGISTRATION);
            registration.getMethod("register", String.class).invoke(null, "merlinlib");
        } catch (ReflectiveOperationException | LinkageError exception) {
            // The switches stay editable in the TOML files.
            Constants.LOG.warn("[MerlinLib] the configuration screen port could not be hooked", exception);
        }
    }

    /**
     * Answers from class presence alone, whether or not install has run.
     */
    private static boolean ncpPresent() {
        return present(NCP_REGISTRATION);
    }

    private static boolean present(final String className) {
        // Class.forName also initializes the class. A LinkageError counts as absent, just like a
        // missing class.
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError absent) {
            return false;
        }
    }
}
