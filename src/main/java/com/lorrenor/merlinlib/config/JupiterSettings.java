/*
 * Keeps MerlinLib's settings in a Jupiter file-backed container and answers both writes and typed
 * reads from one map of entries keyed by "section.name". open() creates the object, stores its
 * container in a static field and registers it with Jupiter's ConfigManager, and screen() later
 * builds a ConfigContainerScreen from that field. The entries and kinds maps are filled only when
 * the container's init() runs buildTabs(); before that, write() ignores every key and every read
 * returns the caller's fallback. Malformed numeric writes and out-of-range or unparsable reads
 * append a ContentError, and errors() returns a copy of that list.
 */
package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.content.ContentError;
import com.lorrenor.merlinlib.util.MerlinColor;
import com.iafenvoy.jupiter.config.ConfigGroup;
import com.iafenvoy.jupiter.config.container.AbstractConfigContainer;
import com.iafenvoy.jupiter.config.container.FileConfigContainer;
import com.iafenvoy.jupiter.config.entry.BooleanEntry;
import com.iafenvoy.jupiter.config.entry.DoubleEntry;
import com.iafenvoy.jupiter.config.entry.IntegerEntry;
import com.iafenvoy.jupiter.config.entry.SeparatorEntry;
import com.iafenvoy.jupiter.config.entry.StringEntry;
import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.render.screen.ConfigContainerScreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * {@link ConfigBackend} and {@link ConfigReader} on one object, so reads and
 * writes resolve against the same entries.
 *
 * <p>The file lives under {@code config/MerlinLib/}.
 */
final class JupiterSettings implements ConfigBackend, ConfigReader {

	private static final String FILE = "config/MerlinLib/settings.jcfg";

	/** Which typed entry a key was built as, so {@link #write} can coerce. */
	private enum Kind {BOOLEAN, INTEGER, DOUBLE, TEXT}

	/**
	 * add() fills this map and kinds together, so a key is in both or in neither.
	 */
	private final Map<String, ConfigEntry<?>> entries = new LinkedHashMap<>();
	private final Map<String, Kind> kinds = new LinkedHashMap<>();
	/**
	 * This list is only ever appended to, so each failing read adds another error, even when the
	 * same key failed before.
	 */
	private final List<ContentError> errors = new ArrayList<>();

	/**
	 * This is an inner-class instance, so its init() fills this object's maps and not those of
	 * another instance.
	 */
	private final Container container;

	/** The container registered by {@link #open}; null until then. */
	private static AbstractConfigContainer OUR_CONTAINER;

	private JupiterSettings() {
		this.container = new Container();
	}

	/**
	 * Creates the settings and registers their container with Jupiter's
	 * {@code ConfigManager}.
	 */
	static ConfigBackend open() {
		JupiterSettings settings = new JupiterSettings();
		// screen() reads this static field, so a second open() makes later screens show the newer
		// container.
		OUR_CONTAINER = settings.container;
		com.iafenvoy.jupiter.ConfigManager.getInstance().registerConfigHandler(settings.container);
		return settings;
	}

	@Override
	public ConfigReader view() {
		return this;
	}

	@Override
	public void write(String key, String rawValue) {
		ConfigEntry<?> entry = entries.get(key);
		Kind kind = kinds.get(key);
		// Keys that buildTabs never created, such as a legacy key with no matching spec, are
		// dropped with a debug log and are not recorded as errors.
		if (entry == null || kind == null) {
			// Only our keys are wanted here.
			Constants.LOG.debug("[MerlinLib] {} is not a MerlinLib option, ignoring it", key);
			return;
		}

		try {
			switch (kind) {
				case BOOLEAN -> set(entry, Boolean.parseBoolean(rawValue.trim()));
				// Integer.decode accepts sign and radix prefixes: "0x10" gives 16 and "010" gives
				// 8. Ranges are not checked here; getInt checks them on read.
				case INTEGER -> set(entry, Integer.decode(rawValue.trim()));
				case DOUBLE -> set(entry, Double.parseDouble(rawValue.trim()));
				case TEXT -> set(entry, unquote(rawValue.trim()));
			}
		} catch (NumberFormatException malformed) {
			invalid(key, "a number", rawValue);
		}
	}

	/**
	 * The unchecked cast hands setValue a plain Object whose type was chosen from the key's Kind.
	 */
	@SuppressWarnings("unchecked")
	private static void set(ConfigEntry<?> entry, Object value) {
		((ConfigEntry<Object>) entry).setValue(value);
	}

	@Override
	public void save() {
		container.save();
	}

	@Override
	public String name() {
		return "Jupiter (" + FILE + ")";
	}

	@Override
	public boolean getBoolean(String key, boolean fallback) {
		Object value = value(key);
		// A stored value that is not a Boolean falls back silently and records no error.
		return value instanceof Boolean stored ? stored : fallback;
	}

	@Override
	public int getInt(String key, int fallback, int min, int max) {
		Object value = value(key);
		if (!(value instanceof Number stored)) return fallback;
		int parsed = stored.intValue();
		// With min 1 and max 400, a stored 500 records "an integer in [1, 400]" and returns the
		// fallback. intValue truncates a stored 2.9 to 2 before this check.
		if (parsed < min || parsed > max) {
			invalid(key, "an integer in [" + min + ", " + max + "]", Integer.toString(parsed));
			return fallback;
		}
		return parsed;
	}

	@Override
	public double getDouble(String key, double fallback, double min, double max) {
		Object value = value(key);
		if (!(value instanceof Number stored)) return fallback;
		double parsed = stored.doubleValue();
		if (parsed < min || parsed > max) {
			invalid(key, "a number in [" + min + ", " + max + "]", Double.toString(parsed));
			return fallback;
		}
		return parsed;
	}

	@Override
	public int getColor(String key, int fallback) {
		Object value = value(key);
		// Colours are TEXT options, so only a String value is parsed.
		if (!(value instanceof String stored)) return fallback;
		Optional<Integer> parsed = MerlinColor.parse(stored);
		if (parsed.isEmpty()) {
			invalid(key, "a colour such as 0xRRGGBB, #RRGGBB or a palette name", stored);
			return fallback;
		}
		return parsed.get();
	}

	@Override
	public String getString(String key, String fallback) {
		Object value = value(key);
		// Any non-null value is turned into a string, so a boolean entry read this way yields
		// "true" or "false".
		return value == null ? fallback : String.valueOf(value);
	}

	@Override
	public List<ContentError> errors() {
		return List.copyOf(errors);
	}

	private Object value(String key) {
		ConfigEntry<?> entry = entries.get(key);
		// Null for keys that are not ours, so the caller's default applies.
		return entry == null ? null : entry.getValue();
	}

	private void invalid(String key, String expected, String found) {
		// The file field is the part after the last slash, "settings.jcfg".
		errors.add(new ContentError(FILE.substring(FILE.lastIndexOf('/') + 1), key, "-",
				expected, "found '" + found + "'"));
	}

	/** Strips one pair of surrounding double quotes. */
	private static String unquote(String value) {
		// A lone quote has length 1 and is kept as is, while two quotes alone become the empty
		// string. Only one pair is removed, so ""x"" becomes "x" still wrapped in quotes.
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	// ----------------------------------------------------------------------
	// The container
	// ----------------------------------------------------------------------

	/**
	 * Jupiter's file-backed container for {@code settings.jcfg}.
	 */
	private final class Container extends FileConfigContainer {
		private Container() {
			super(Identifier.fromNamespaceAndPath("merlinlib", "settings"),
					Component.translatable("merlinlib.config.title"), FILE);
		}

		/**
		 * Builds the tabs on the first call; later calls leave them as they are.
		 */
		@Override
		public void init() {
			// Without this guard, a repeated init() would add duplicate tabs and rebuild entries
			// that already hold loaded values.
			if (!this.getConfigTabs().isEmpty()) {
				return;
			}
			buildTabs();
		}
	}

	// ----------------------------------------------------------------------
	// Structure
	// ----------------------------------------------------------------------

	/** One named section; naming its tab needs {@link Component}. */
	private ConfigGroup tab(String id) {
		return container.createTab(id, Component.translatable("merlinlib.config.tab." + id));
	}

	private void add(ConfigGroup tab, ConfigEntry<?> entry, OptionSpec.Kind kind) {
		tab.addEntry(entry);
		entries.put(entry.getKey(), entry);
		kinds.put(entry.getKey(), kindOf(kind));
	}

	private static Kind kindOf(OptionSpec.Kind kind) {
		return switch (kind) {
			case BOOLEAN -> Kind.BOOLEAN;
			case INTEGER -> Kind.INTEGER;
			case DOUBLE -> Kind.DOUBLE;
			case TEXT -> Kind.TEXT;
		};
	}

	/**
	 * Builds one tab per section and one entry per option.
	 */
	private void buildTabs() {
		Map<String, ConfigGroup> tabs = new LinkedHashMap<>();
		// All tabs are created first, in the order of sections(), so tab order follows the
		// sections even when a section has no options.
		for (OptionSpec.Section section : OptionSpec.sections()) {
			tabs.put(section.id(), tab(section.id()));
		}

		for (OptionSpec spec : OptionSpec.all()) {
			ConfigGroup tab = tabs.get(spec.section());
			// A spec whose section has no tab gets no entry, and writes to its key are then
			// ignored.
			if (tab == null) continue;
			add(tab, entryFor(spec), spec.kind());
		}

		// The notices tab also gets a line of hint text.
		ConfigGroup notices = tabs.get("notices");
		if (notices != null) {
			notices.addEntry(SeparatorEntry.builder()
					.text(Component.translatable("merlinlib.config.notices.open_hint")).build());
		}
	}

	/**
	 * An entry for one option, built from its spec.
	 */
	@SuppressWarnings("unchecked")
	private static ConfigEntry<?> entryFor(OptionSpec spec) {
		Component label = Component.translatable(spec.langKey());
		return switch (spec.kind()) {
			case BOOLEAN -> BooleanEntry.builder(label, spec.booleanDefault())
					.key(spec.key()).visible(!spec.hidden()).build();
			case INTEGER -> {
				var builder = IntegerEntry.builder(label, spec.intDefault())
						.range((int) spec.min(), (int) spec.max()).key(spec.key());
				// Hidden specs, such as config_version, still get an entry so their values are
				// kept, but they are marked not visible.
				if (spec.hidden()) builder.visible(false);
				yield builder.build();
			}
			case DOUBLE -> DoubleEntry.builder(label, spec.doubleDefault())
					.range(spec.min(), spec.max()).key(spec.key()).visible(!spec.hidden()).build();
			case TEXT -> StringEntry.builder(label, spec.textDefault())
					.key(spec.key()).visible(!spec.hidden()).build();
		};
	}

	/**
	 * The screen for the registered container, or {@code null} when
	 * {@link #open()} has not run.
	 */
	static Screen screen(Screen parent) {
		// Returning null here lets ConfigScreens.jupiter report that no screen is available.
		if (OUR_CONTAINER == null) {
			return null;
		}
		return new ConfigContainerScreen(parent, OUR_CONTAINER, false);
	}
}
