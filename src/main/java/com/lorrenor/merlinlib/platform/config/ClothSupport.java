package com.lorrenor.merlinlib.platform.config;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.config.ConfigBackend;
import com.lorrenor.merlinlib.config.ConfigManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;

/**
 * The bridge between the generic store and Cloth Config's screen.
 *
 * <p>Everything touching {@code me.shedaniel.clothconfig2} lives behind this
 * class and behind reflection, so MerlinLib loads without Cloth Config.
 */
public final class ClothSupport {

    /** Fabric Loader's mod ids for Cloth Config. */
    private static final String[] MOD_IDS = {"cloth-config", "cloth-config2"};

    /**
     * Null until the first check; the answer never changes after that.
     */
    private static Boolean available;

    private ClothSupport() {}

    /**
     * Whether the library is present. Checks both the mod id and the API
     * class: an id without the class is a broken install, treated as absent.
     * The answer is cached.
     */
    public static boolean isAvailable() {
        Boolean known = available;
        if (known != null) {
            return known;
        }
        boolean found = false;
        for (String id : MOD_IDS) {
            if (FabricLoader.getInstance().isModLoaded(id)) {
                found = true;
                break;
            }
        }
        if (found) {
            try {
                // A mod id alone is not enough: without the API class any later reflective call
                // would fail.
                Class.forName("me.shedaniel.clothconfig2.api.ConfigBuilder");
            } catch (ClassNotFoundException | LinkageError missing) {
                found = false;
            }
        }
        available = found;
        return found;
    }

    /**
     * Switches the store to the Cloth Config backend.
     *
     * @return whether the backend is now active
     */
    public static boolean activate() {
        if (!isAvailable()) {
            Constants.LOG.info("[MerlinLib] Cloth Config is not installed, the TOML files stay the "
                    + "configuration store and /merlinlib config will say so");
            return false;
        }
        try {
            // Loaded by name so this class never refers to Cloth types directly and loads without
            // the library.
            Class<?> backend = Class.forName(
                    "com.lorrenor.merlinlib.platform.config.ClothBackend");
            ConfigBackend instance = (ConfigBackend) backend.getConstructor().newInstance();
            ConfigManager.setBackend(instance);
            return true;
        } catch (ReflectiveOperationException | LinkageError | ClassCastException failure) {
            Constants.LOG.warn("[MerlinLib] Cloth Config is installed but its screen could not be "
                    + "set up, falling back to the TOML files", failure);
            return false;
        }
    }

    /**
     * Opens the library's screen over the TOML files, through the backend.
     * Null when there is no backend, the library is absent or the screen
     * could not be built.
     */
    public static Screen openScreen(Screen parent) {
        ConfigBackend backend = ConfigManager.clientBackend();
        // The library is checked again because the backend may be another store that is not
        // ClothBackend.
        if (backend == null || !isAvailable()) {
            return null;
        }
        try {
            Class<?> type = Class.forName(
                    "com.lorrenor.merlinlib.platform.config.ClothBackend");
            Object screen = type.getMethod("openScreen", Screen.class).invoke(backend, parent);
            return screen instanceof Screen built ? built : null;
        } catch (ReflectiveOperationException | IllegalArgumentException | LinkageError failure) {
            Constants.LOG.warn("[MerlinLib] the Cloth Config screen could not be opened", failure);
            return null;
        }
    }
}
