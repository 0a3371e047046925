package com.lorrenor.merlinlib.client;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.config.ForgeConfig;
import com.lorrenor.merlinlib.tools.ui.ConfigScreens;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

/** Registers MerlinLib's own configuration screen for the mod list's Config button. */
public final class MerlinConfigEntry {

    private MerlinConfigEntry() {
    }

    /**
     * A no-op when Neo Configuration Screen Port owns the Config button or when
     * no configuration screen is available.
     */
    public static void register() {
        // The port registers its own button; registering ours too would make
        // the mod list show two.
        if (ForgeConfig.portInstalled()) {
            return;
        }
        if (!ForgeConfig.available()) {
            Constants.LOG.info(
                    "[MerlinLib] no configuration screen is installed; the switches stay editable in config/MerlinLib/client.toml");
            return;
        }
        try {
            // The supplier and factory are registered once; ConfigScreens.create runs again each
            // time the Config button is pressed.
            ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory((client, parent) -> {
                        final Screen screen = ConfigScreens.create(parent);
                        // When no screen is returned, the parent is handed back, so pressing the
                        // button leaves the mod list on screen.
                        return screen == null ? parent : screen;
                    }));
            Constants.LOG.info("[MerlinLib] the mod list's Config button is registered");
        } catch (Throwable failure) {
            Constants.LOG.warn("[MerlinLib] the mod list's Config button could not be registered", failure);
        }
    }
}
