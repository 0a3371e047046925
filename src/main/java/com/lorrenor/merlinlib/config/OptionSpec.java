package com.lorrenor.merlinlib.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The configuration, defined once.
 *
 * <p>Every key, its type, its default, its range and its section are here.
 *
 * <h2>Why {@code hidden}</h2>
 *
 * <p>{@code general.config_version} and {@code tools.config_version} are schema
 * versions, not settings. The keys exist so the back-ends keep them, but no
 * screen draws them.
 *
 * <h2>Where a setting lives</h2>
 *
 * <p>{@link #onClient} tells whether a section is a client section.
 */
public final class OptionSpec {

	public enum Kind {
		BOOLEAN, INTEGER, DOUBLE, TEXT
	}

	/** The screen's sections, in the order the tabs are drawn. */
	public record Section(String id, boolean onClient) {
	}

	/**
	 * List order is tab order in both front-ends; onClient decides which sections clientSections
	 * and onClient report.
	 */
	private static final List<Section> SECTIONS = List.of(
			new Section("general", true),
			new Section("hud", true),
			new Section("floating_text", true),
			new Section("particles", true),
			new Section("editor", true),
			new Section("macros", true),
			new Section("security", false),
			new Section("tools", false),
			new Section("content", false),
			new Section("notices", false));

	private static final List<OptionSpec> ALL;

	static {
		List<OptionSpec> all = new ArrayList<>();

		// ---- general ----
		// Schema version; never shown on a screen.
		all.add(integer("general", "config_version", 4, 0, Integer.MAX_VALUE).hiddenFromScreens());
		all.add(bool("general", "notice_enabled", true));
		// ---- hud ----
		all.add(bool("hud", "crosshair_damage", false));
		all.add(integer("hud", "crosshair_damage_ticks", 20, 1, 400));
		all.add(bool("hud", "collapse_enabled", true));
		all.add(integer("hud", "collapse_threshold", 99, 1, 1_000_000));
		all.add(bool("hud", "armour_auto_dodge", true));

		// ---- floating_text ----
		all.add(bool("floating_text", "enabled", false));
		all.add(integer("floating_text", "duration_ticks", 20, 1, 400));
		all.add(decimal("floating_text", "base_scale", 1.0, 0.1, 8.0));
		all.add(text("floating_text", "normal_color", "0xFFFFFFFF"));
		all.add(text("floating_text", "critical_color", "0xFFFFAA00"));
		all.add(integer("floating_text", "max_concurrent", 32, 1, 512));

		// ---- particles ----
		all.add(bool("particles", "limit_enabled", true));
		all.add(integer("particles", "limit", 512, 1, 1_000_000));

		// ---- editor ----
		all.add(bool("editor", "hotkey_enabled", false));
		all.add(integer("editor", "shift_step", 10, 1, 100_000));
		all.add(integer("editor", "scroll_step", 1, 1, 1000));
		all.add(integer("editor", "scroll_step_fast", 10, 1, 100_000));

		// ---- macros ----
		all.add(bool("macros", "enabled", true));

		// ---- security ----
		all.add(bool("security", "restrict_tools_to_operators", false));
		all.add(bool("security", "editor_requires_permission", true));
		all.add(bool("security", "health_editor_requires_permission", true));

		// ---- tools ----
		all.add(bool("tools", "enable_testing_toolkit", true));
		// The default equals the maximum, so the check is only there to refuse values below 1.
		all.add(integer("tools", "max_test_weapon_damage", Integer.MAX_VALUE, 1, Integer.MAX_VALUE));
		all.add(integer("tools", "max_enchantment_level", Integer.MAX_VALUE, 1, Integer.MAX_VALUE));
		all.add(bool("tools", "allow_levels_above_max", true));
		all.add(bool("tools", "allow_mismatched_enchantments", false));
		all.add(bool("tools", "allow_editing_all_items", false));
		all.add(bool("tools", "allow_non_test_item_damage", false));
		all.add(bool("tools", "health_editor_requires_item", true));
		// Schema version, like general.config_version.
		all.add(integer("tools", "config_version", 5, 0, Integer.MAX_VALUE).hiddenFromScreens());

		// ---- content ----
		all.add(bool("content", "disable_generated_enchantments", false));

		// ---- notices ----
		all.add(bool("notices", "enabled", true));

		// Copied into an immutable list, so all() can hand out the same list without callers
		// changing it.
		ALL = List.copyOf(all);
	}

	private final String section;
	private final String key;
	private final Kind kind;
	private final String textDefault;
	private final int intDefault;
	private final double doubleDefault;
	private final boolean booleanDefault;
	private final double min;
	private final double max;
	/** Set once in the static initialiser via {@link #hiddenFromScreens}, then
	 *  only read. */
	private boolean hidden;

	private OptionSpec(String section, String key, Kind kind, String textDefault,
	                   int intDefault, double doubleDefault, boolean booleanDefault,
	                   double min, double max) {
		this.section = section;
		// The stored key is prefixed, for example "hud" and "collapse_threshold" give
		// "hud.collapse_threshold".
		this.key = section + "." + key;
		this.kind = kind;
		this.textDefault = textDefault;
		this.intDefault = intDefault;
		this.doubleDefault = doubleDefault;
		this.booleanDefault = booleanDefault;
		this.min = min;
		this.max = max;
	}

	private static OptionSpec bool(String section, String key, boolean value) {
		// Unused fields get zero or empty values; min and max of 0 mean no range, since only
		// INTEGER and DOUBLE read them.
		return new OptionSpec(section, key, Kind.BOOLEAN, "", 0, 0, value, 0, 0);
	}

	private static OptionSpec integer(String section, String key, int value, int min, int max) {
		return new OptionSpec(section, key, Kind.INTEGER, "", value, 0, false, min, max);
	}

	private static OptionSpec decimal(String section, String key, double value, double min, double max) {
		return new OptionSpec(section, key, Kind.DOUBLE, "", 0, value, false, min, max);
	}

	private static OptionSpec text(String section, String key, String value) {
		return new OptionSpec(section, key, Kind.TEXT, value, 0, 0, false, 0, 0);
	}

	private OptionSpec hiddenFromScreens() {
		this.hidden = true;
		return this;
	}

	public static List<OptionSpec> all() {
		return ALL;
	}

	public static List<Section> sections() {
		return SECTIONS;
	}

	/** The sections marked {@code onClient}, in order. */
	public static List<Section> clientSections() {
		List<Section> out = new ArrayList<>();
		for (Section section : SECTIONS) {
			if (section.onClient()) out.add(section);
		}
		return Collections.unmodifiableList(out);
	}

	public static boolean onClient(String section) {
		for (Section s : SECTIONS) {
			if (s.id().equals(section)) return s.onClient();
		}
		// An unknown section id counts as not client.
		return false;
	}

	/** The options grouped by section id, every section present even when empty,
	 * in the order the screen draws them. */
	public static Map<String, List<OptionSpec>> bySection() {
		Map<String, List<OptionSpec>> out = new LinkedHashMap<>();
		for (Section section : SECTIONS) {
			out.put(section.id(), new ArrayList<>());
		}
		for (OptionSpec spec : ALL) {
			// computeIfAbsent places sections not in SECTIONS after the listed ones, so their
			// options are still returned.
			out.computeIfAbsent(spec.section(), s -> new ArrayList<>()).add(spec);
		}
		return out;
	}

	/** The flat key, {@code section.name}. */
	public String key() {
		return key;
	}

	public String section() {
		return section;
	}

	/** The key without its section prefix. */
	public String name() {
		int dot = key.indexOf('.');
		// Splits at the first dot, so the section id itself must contain no dot.
		return dot < 0 ? key : key.substring(dot + 1);
	}

	public Kind kind() {
		return kind;
	}

	public boolean hidden() {
		return hidden;
	}

	public boolean booleanDefault() {
		return booleanDefault;
	}

	public int intDefault() {
		return intDefault;
	}

	public double doubleDefault() {
		return doubleDefault;
	}

	public String textDefault() {
		return textDefault;
	}

	public double min() {
		return min;
	}

	public double max() {
		return max;
	}

	/** The translation key of the option's label. */
	public String langKey() {
		return "merlinlib.config." + key;
	}

	@Override
	public String toString() {
		return key + " (" + kind + ")";
	}
}
