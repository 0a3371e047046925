package com.lorrenor.merlinlib.client.config;

import com.lorrenor.merlinlib.config.ConfigOptions;
import com.lorrenor.merlinlib.config.OptionSpec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The configuration screen, built with Cloth Config.
 *
 * <h2>Where the definitions come from</h2>
 *
 * <p>{@link OptionSpec} is the single source of truth for what a setting is, what
 * it defaults to, and what range it accepts. Nothing here names an option, states
 * a bound, or chooses a default.
 *
 * <h2>One save</h2>
 *
 * <p>Every widget writes into a local map as the player edits; nothing is handed
 * to {@link ConfigOptions} until {@code setSavingRunnable}, which Cloth runs when
 * the player saves.
 *
 * <p>Categories follow {@link OptionSpec#bySection()}.
 */
public final class ClothConfigScreen {

	/** The section that also gets the open hint. */
	private static final String NOTICES = "notices";

	private ClothConfigScreen() {
	}

	/**
	 * Builds the screen, with {@code parent} to return to on close.
	 */
	public static Screen build(Screen parent) {
		// Edits collect here and reach ConfigOptions in one write on save; cancelling the screen
		// discards them. Insertion order keeps the keys in the order they were drawn.
		Map<String, String> pending = new LinkedHashMap<>();

		ConfigBuilder builder = ConfigBuilder.create()
				.setParentScreen(parent)
				.setTitle(Component.translatable("merlinlib.config.title"))
				.setSavingRunnable(() -> ConfigOptions.write(pending));

		ConfigEntryBuilder entries = builder.entryBuilder();

		for (Map.Entry<String, List<OptionSpec>> section : OptionSpec.bySection().entrySet()) {
			ConfigCategory category = builder.getOrCreateCategory(
					Component.translatable("merlinlib.config.tab." + section.getKey()));
			for (OptionSpec spec : section.getValue()) {
				// Hidden options still exist in the backends; skipping them here only keeps them
				// off the screen and out of pending, so save never overwrites them.
				if (spec.hidden()) continue;
				add(category, entries, spec, pending);
			}
			// The hint goes after the section's options, so it is drawn last in its tab.
			if (NOTICES.equals(section.getKey())) {
				category.addEntry(entries.startTextDescription(
						Component.translatable("merlinlib.config.notices.open_hint")).build());
			}
		}

		return builder.build();
	}

	private static void add(ConfigCategory category, ConfigEntryBuilder entries,
			OptionSpec spec, Map<String, String> pending) {
		Component label = Component.translatable(spec.langKey());
		String current = ConfigOptions.read(spec);

		switch (spec.kind()) {
			case BOOLEAN -> category.addEntry(entries
					.startBooleanToggle(label, Boolean.parseBoolean(current))
					.setDefaultValue(spec.booleanDefault())
					.setSaveConsumer(value -> pending.put(spec.key(), Boolean.toString(value)))
					.build());
			case INTEGER -> category.addEntry(entries
					.startIntField(label, (int) number(current, spec.intDefault()))
					.setDefaultValue(spec.intDefault())
					.setMin((int) spec.min())
					.setMax((int) spec.max())
					.setSaveConsumer(value -> pending.put(spec.key(), Integer.toString(value)))
					.build());
			case DOUBLE -> category.addEntry(entries
					.startDoubleField(label, number(current, spec.doubleDefault()))
					.setDefaultValue(spec.doubleDefault())
					.setMin(spec.min())
					.setMax(spec.max())
					.setSaveConsumer(value -> pending.put(spec.key(), Double.toString(value)))
					.build());
			case TEXT -> category.addEntry(entries
					.startStrField(label, current)
					.setDefaultValue(spec.textDefault())
					// Whatever is typed is kept as is; it is not validated here.
					.setSaveConsumer(value -> pending.put(spec.key(), value))
					.build());
		}
	}

	/**
	 * Null text throws a NullPointerException on trim, which is also a RuntimeException, so it too
	 * yields the fallback.
	 */
	private static double number(String text, double fallback) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException malformed) {
			return fallback;
		}
	}
}
