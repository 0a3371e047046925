package com.lorrenor.merlinlib.tools.ui;

import com.lorrenor.merlinlib.client.ScreenSwitcher;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Opens MerlinLib's screens, for the client commands and the buttons that lead to them.
 */
public final class MerlinScreens {

    private MerlinScreens() {
    }

    /** Shows the installed configuration screen, or tells the player that none is installed. */
    public static void openConfigScreen(Screen parent) {
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = ConfigScreens.create(parent);
        if (screen != null) {
            ScreenSwitcher.show(minecraft, screen);
        } else if (minecraft.player != null) {
            minecraft.player.displayClientMessage(Component.translatable("merlinlib.configuration.unavailable"), false);
        }
    }

    public static void openNoticesScreen(Screen parent) {
        ScreenSwitcher.show(Minecraft.getInstance(), new NoticesScreen(parent));
    }

    /** Registers the client commands {@code /merlinlib config} and {@code /merlinlib notices} on Forge. */
    public static void installCommands() {
        MinecraftForge.EVENT_BUS.addListener((RegisterClientCommandsEvent event) -> event.getDispatcher().register(
                Commands.literal("merlinlib")
                        .then(Commands.literal("config").executes(context -> {
                            openConfigScreen(null);
                            return 1;
                        }))
                        .then(Commands.literal("notices").executes(context -> {
                            openNoticesScreen(null);
                            return 1;
                        }))));
    }
}
