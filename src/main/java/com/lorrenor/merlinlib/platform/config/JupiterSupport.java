package com.lorrenor.merlinlib.platform.config;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.config.ConfigBackend;
import com.lorrenor.merlinlib.config.ConfigManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;

/**
 * Jupiter, wired in softly.
 *
 * <p>Everything from Jupiter is reached by name and reflection, so this class
 * stays loadable when Jupiter is absent.
 *
 * <p>Only one thing from Jupiter leaves this class: a
 * {@link com.lorrenor.merlinlib.config.ConfigBackend}, and it is handed to
 * {@link com.lorrenor.merlinlib.config.ConfigManager} only when no backend
 * is set there yet.
 */
public final class JupiterSupport {
    private static final String MOD_ID = "jupiter";

    /**
     * Named as a string, never imported: this class must stay loadable when Jupiter
     * is absent.
     */
    private static final String BACKEND_CLASS =
            "com.lorrenor.merlinlib.platform.config.JupiterBackend";

    private static Boolean available;
    private static ConfigBackend backend;

    private JupiterSupport() {
    }

    /** Whether Jupiter is installed and its API can be reached. */
    public static boolean isAvailable() {
        // Read once into a local so the null check and the return see the same value; the result
        // is cached after the first call, so a failed backend later pins it to false.
        Boolean known = available;
        if (known != null) {
            return known;
        }
        // Both halves, or neither: the id says the mod is there, the class says its
        // API is there.
        boolean present = FabricLoader.getInstance().isModLoaded(MOD_ID);
        if (present) {
            try {
                // Probed by name so no Jupiter type is linked into this class; a missing class or
                // a broken link both count as absent.
                Class.forName("com.iafenvoy.jupiter.ConfigManager");
            } catch (ClassNotFoundException | LinkageError e) {
                present = false;
            }
        }
        // Cached for the life of the class, so a later change in the loaded mods is never seen.
        available = present;
        return present;
    }

    /**
     * Declares the configuration to Jupiter and returns whether that worked. The
     * Jupiter backend becomes the store only when none is set yet.
     */
    public static boolean activate() {
        if (!isAvailable()) {
            Constants.LOG.info(
                    "[MerlinLib] Jupiter is not installed, so it cannot show the configuration; "
                            + "the TOML files stay editable by hand");
            return false;
        }
        // A null here means the backend could not be built, which has already logged and marked
        // Jupiter absent.
        Object opener = backend();
        if (opener == null) {
            return false;
        }
        try {
            // register() answers false, after logging why, when Jupiter refused the container.
            if (!(Boolean) opener.getClass().getMethod("register").invoke(opener)) {
                return false;
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            Constants.LOG.warn(
                    "[MerlinLib] Jupiter is installed but the configuration could not be declared to it",
                    e);
            return false;
        }
        // An existing store is kept: Jupiter is then only the screen, and edits go to whichever
        // backend was set first.
        if (ConfigManager.clientBackend() == null) {
            // Safe cast because backend() only ever caches an instance that passed the
            // ConfigBackend cast.
            ConfigManager.setBackend((ConfigBackend) opener);
        } else {
            Constants.LOG.info(
                    "[MerlinLib] Jupiter shows the configuration list, the store stays: {}",
                    ConfigManager.clientBackend().name());
        }
        return true;
    }

    /** The Jupiter configuration screen, or {@code null} if it cannot be opened. */
    public static Screen openScreen(Screen parent) {
        if (!isAvailable()) {
            return null;
        }
        Object opener = backend();
        if (opener == null) {
            return null;
        }
        try {
            Object screen = opener.getClass().getMethod("openScreen", Screen.class).invoke(opener, parent);
            // Anything that is not a Screen, including null, is reported as no screen.
            return screen instanceof Screen built ? built : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            Constants.LOG.warn(
                    "[MerlinLib] the Jupiter configuration screen could not be opened", e);
            return null;
        }
    }

    /**
     * Returns the single cached instance, creating it on first use; typed Object so callers reach
     * its methods only by reflection.
     */
    private static Object backend() {
        ConfigBackend opener = backend;
        if (opener != null) {
            return opener;
        }
        try {
            opener = (ConfigBackend) Class.forName(BACKEND_CLASS).getConstructor().newInstance();
            backend = opener;
            return opener;
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            Constants.LOG.warn(
                    "[MerlinLib] Jupiter is installed but its configuration backend could not be created; "
                            + "the TOML files stay editable by hand",
                    e);
            // Treat Jupiter as absent from now on.
            available = Boolean.FALSE;
            return null;
        }
    }
}
