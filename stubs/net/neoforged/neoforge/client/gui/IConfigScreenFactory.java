// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.IConfigScreenFactory: the mod list's Config button.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/** Registered with ModContainer.registerExtensionPoint; builds the mod's configuration screen over the mod list. */
@FunctionalInterface
public interface IConfigScreenFactory {
    Screen createScreen(ModContainer container, Screen modListScreen);
}
