// Stand-in for Forge's net.minecraftforge.client.ConfigScreenHandler: the mod list's Config button extension.
package net.minecraftforge.client;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenHandler {
    private ConfigScreenHandler() {
    }

    /** Registered through ModLoadingContext.registerExtensionPoint: (client, mod list screen) -> the config screen. */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }
}
