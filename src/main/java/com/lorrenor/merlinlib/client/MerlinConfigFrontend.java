package com.lorrenor.merlinlib.client;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.client.config.ClothConfigScreen;
import com.lorrenor.merlinlib.config.ConfigScreens;

import net.minecraft.client.gui.screens.Screen;

/**
 * Which configuration front-ends happen to be installed, and how to open the
 * relevant one.
 *
 * <p>Both front-ends are optional, and both are detected the same way: by probing
 * for one of their classes rather than for a mod id.
 */
public final class MerlinConfigFrontend {

	/**
	 * The class is only probed by name, never loaded, so this file runs without Cloth Config on
	 * the classpath.
	 */
	private static final String CLOTH_PROBE = "me.shedaniel.clothconfig2.api.ConfigBuilder";
	private static final String JUPITER_PROBE = "com.iafenvoy.jupiter.ConfigManager";

	private MerlinConfigFrontend() {
	}

	/** Whether Cloth Config is installed. */
	public static boolean cloth() {
		return present(CLOTH_PROBE);
	}

	/** Whether JupiterConfig is installed. */
	public static boolean jupiter() {
		return present(JUPITER_PROBE);
	}

	/** Whether any front-end is installed at all. */
	public static boolean available() {
		return cloth() || jupiter();
	}

	/**
	 * Opens the front-end that is installed, with {@code parent} to return to on
	 * close.
	 *
	 * <p>Cloth wins when both are present; if its screen cannot be built, Jupiter
	 * is tried next.
	 *
	 * @return the screen to display, or {@code null} when no front-end is installed
	 *     or none of them could provide a screen.
	 */
	public static Screen open(Screen parent) {
		if (cloth()) {
			try {
				return ClothConfigScreen.build(parent);
			} catch (Throwable failure) {
				Constants.LOG.warn("[MerlinLib] Cloth Config is installed but its screen"
						+ " could not be built", failure);
			}
		}
		if (jupiter()) {
			try {
				// A null here means no Jupiter container was registered; it is returned as is, so
				// the caller gets null, not the fallback below.
				return ConfigScreens.jupiter(parent);
			} catch (Throwable failure) {
				Constants.LOG.warn("[MerlinLib] Jupiter is installed but its screen could"
						+ " not be opened", failure);
			}
		}
		return null;
	}

	private static boolean present(String name) {
		try {
			// Passing false skips static initialisation, so probing never runs any of the
			// front-end's own code.
			Class.forName(name, false, MerlinConfigFrontend.class.getClassLoader());
			return true;
		} catch (Throwable missing) {
			return false;
		}
	}
}
