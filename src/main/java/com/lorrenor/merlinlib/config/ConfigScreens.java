package com.lorrenor.merlinlib.config;

import net.minecraft.client.gui.screens.Screen;

/**
 * Public entry point to the configuration screens of this package's backends.
 */
public final class ConfigScreens {

	private ConfigScreens() {
	}

	/**
	 * The screen for Jupiter, or {@code null} when no Jupiter container has been
	 * opened.
	 */
	public static Screen jupiter(Screen parent) {
		// Null until JupiterSettings.open has run, that is, until JupiterBackend.create succeeded
		// on a client.
		return JupiterSettings.screen(parent);
	}
}
