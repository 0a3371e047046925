package com.lorrenor.merlinlib.client;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.lorrenor.merlinlib.tools.ui.MerlinScreens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

/**
 * A configuration category screen that replaces one reserved category with an action button.
 *
 * <p>The notices category needs a screen of its own, so this subclass swaps that single category
 * for a button while preserving the default behaviour for every other category it opens.
 */
public final class MerlinConfigSectionScreen extends ConfigurationScreen.ConfigurationSectionScreen {

	/** The reserved category that opens the notices screen. */
	private static final String NOTICES = "notices";

	/**
	 * Creates the screen for one category of this mod's configuration file.
	 */
	public MerlinConfigSectionScreen(final Screen parent, final ModConfig.Type type, final ModConfig config, final Component title) {
		super(parent, type, config, title);
	}

	@Override
	protected ConfigurationScreen.ConfigurationSectionScreen.Element createSection(
		final String key, final UnmodifiableConfig subconfig, final UnmodifiableConfig subsection
	) {
		// Every key except the reserved one keeps the default section, so other categories and
		// values behave exactly as in the base screen.
		if (!NOTICES.equals(key)) {
			return super.createSection(key, subconfig, subsection);
		}

		// The category label and tooltip come from translation keys, so the entry follows the
		// player's language.
		final Component name = Component.translatable("merlinlib.configuration.notices");
		final Component tooltip = Component.translatable("merlinlib.configuration.notices.open.tooltip");
		// This screen is handed to the notices opener, tying the notices screen to the category
		// screen it was opened from.
		final Button button = Button.builder(
				Component.translatable("merlinlib.configuration.notices.open"),
				pressed -> MerlinScreens.openNoticesScreen(this)
			)
			.tooltip(Tooltip.create(tooltip))
			.width(150)
			.build();
		return new Element(name, tooltip, button, false);
	}
}
