package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.util.MerlinColor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The catalogue of configuration options, shared by the configuration screens
 * so they agree about which entries exist, where they live, and how the
 * default falls back.
 *
 * Every option carries a section which picks its TOML file and its screen tab.
 * Sections listed in {@link #SERVER_SECTIONS} are read from the server side,
 * everything else from the client side.
 *
 * Every option's translation keys are derived from its key, so a new option
 * needs an entry here and a name in the language file.
 */
public final class ConfigOptions {

    private ConfigOptions() {}

    public enum Kind {
        BOOL,
        INT,
        DOUBLE,
        /** An ARGB colour, written in hexadecimal. */
        COLOR,
        /** Free text. */
        TEXT
    }

    /**
     * One option: {@code section.name}, its value kind, the default the views
     * fall back to, its bounds, and for the kinds that carry no numbers the
     * text itself.
     */
    public record Option(String section, String name, Kind kind, double defaultValue,
                         double min, double max, String text) {

        /** The file and the TOML table: {@code section.name}. */
        public String key() {
            return section + "." + name;
        }

        /** The label translation: {@code merlinlib.configuration.section.name}. */
        public String labelKey() {
            return "merlinlib.configuration." + key();
        }

        /** The tooltip translation: {@code merlinlib.configuration.section.name.tooltip}. */
        public String tooltipKey() {
            return labelKey() + ".tooltip";
        }

        public boolean defaultFlag() {
            // Any non-zero stored default counts as true; flag() only ever stores 1.0 or 0.0.
            return defaultValue != 0.0;
        }

        public int defaultInt() {
            // Truncates toward zero, so only whole-number defaults survive unchanged; number()
            // passes ints, so no precision is lost there.
            return (int) defaultValue;
        }

        /** The default as it is written into the file. */
        public String defaultText() {
            return switch (kind) {
                // COLOR keeps no text, so its default is rebuilt from the number, e.g. 0xFF00FF00
                // for opaque green; every other kind returns the stored text, which is empty for
                // BOOL, INT and DOUBLE.
                case COLOR -> colourText((int) defaultValue);
                default -> text;
            };
        }
    }

    // Registration order is display order, so each section's options sit
    // together.
    private static final List<Option> ALL = List.of(
            // general
            flag("general", "notice_enabled", true),

            // hud
            flag("hud", "crosshair_damage", false),
            number("hud", "crosshair_damage_ticks", 20, 1, 400),
            flag("hud", "collapse_enabled", true),
            number("hud", "collapse_threshold", 99, 1, 1_000_000),
            flag("hud", "armour_auto_dodge", true),

            // floating_text
            flag("floating_text", "enabled", false),
            number("floating_text", "duration_ticks", 20, 1, 400),
            decimal("floating_text", "base_scale", 1.0, 0.1, 8.0),
            colour("floating_text", "normal_color", MerlinColor.WHITE),
            colour("floating_text", "critical_color", MerlinColor.ORANGE),
            number("floating_text", "max_concurrent", 32, 1, 512),

            // particles
            flag("particles", "limit_enabled", true),
            number("particles", "limit", 512, 1, 1_000_000),

            // editor
            flag("editor", "hotkey_enabled", false),
            number("editor", "shift_step", 10, 1, 100_000),
            number("editor", "scroll_step", 1, 1, 1_000),
            number("editor", "scroll_step_fast", 10, 1, 100_000),

            // macros
            flag("macros", "enabled", true),

            // security
            flag("security", "restrict_tools_to_operators", false),
            flag("security", "editor_requires_permission", true),
            flag("security", "health_editor_requires_permission", true),

            // tools
            flag("tools", "enable_testing_toolkit", true),
            number("tools", "max_test_weapon_damage", Integer.MAX_VALUE, 1, Integer.MAX_VALUE),
            number("tools", "max_enchantment_level", Integer.MAX_VALUE, 1, Integer.MAX_VALUE),
            flag("tools", "allow_levels_above_max", true),
            flag("tools", "allow_mismatched_enchantments", false),
            flag("tools", "allow_editing_all_items", false),
            flag("tools", "allow_non_test_item_damage", false),
            flag("tools", "health_editor_requires_item", true),

            // content
            flag("content", "disable_generated_enchantments", false),

            // notices
            flag("notices", "enabled", true));

    /** The sections the server controls: {@link SplitReader} reads these from
     *  the server config and everything else from the client config. */
    public static final Set<String> SERVER_SECTIONS = Set.of("security", "tools", "content", "notices");

    /** Which TOML section a key belongs to: the part before the first dot,
     *  or empty when there is none. */
    public static String sectionOf(String key) {
        // Only the first dot splits, so "a.b.c" belongs to section "a"; SplitReader repeats this
        // rule and the two must stay in step.
        int dot = key.indexOf('.');
        return dot < 0 ? "" : key.substring(0, dot);
    }

    /** The screen's tab title translation for a section. */
    public static String sectionKey(String section) {
        return "merlinlib.configuration." + section;
    }

    /** A colour as it is shown and written: ARGB, hexadecimal. */
    public static String colourText(int argb) {
        // Eight uppercase digits with leading zeros, e.g. -1 becomes 0xFFFFFFFF; Locale.ROOT keeps
        // the digits ASCII whatever the user's locale.
        return String.format(Locale.ROOT, "0x%08X", argb);
    }

    /**
     * The current text of the option's key, from the file of the side that owns its section; the
     * default's text when the file does not hold it.
     */
    public static String read(OptionSpec spec) {
        Map<String, String> values = SERVER_SECTIONS.contains(spec.section())
                ? ServerOptions.values() : ClientOptions.values();
        return values.getOrDefault(spec.key(), switch (spec.kind()) {
            case BOOLEAN -> Boolean.toString(spec.booleanDefault());
            case INTEGER -> Integer.toString(spec.intDefault());
            case DOUBLE -> Double.toString(spec.doubleDefault());
            case TEXT -> spec.textDefault();
        });
    }

    /** Saves each key to the side that owns its section; both sides are then reloaded. */
    public static void write(Map<String, String> pending) {
        Map<String, String> client = new LinkedHashMap<>();
        Map<String, String> server = new LinkedHashMap<>();
        pending.forEach((key, value) -> (SERVER_SECTIONS.contains(sectionOf(key)) ? server : client).put(key, value));
        ConfigManager.saveClient(client);
        ConfigManager.saveServer(server);
    }

    /** The options grouped by section, in declaration order. */
    public static Map<String, List<Option>> bySection() {
        // LinkedHashMap keeps sections in first-seen order, which becomes tab order; a section
        // split across ALL still ends up as one group.
        Map<String, List<Option>> sections = new LinkedHashMap<>();
        for (Option option : ALL) {
            // A fresh map and lists are built on each call, so callers may change them without
            // touching ALL.
            sections.computeIfAbsent(option.section(), section -> new ArrayList<>()).add(option);
        }
        return sections;
    }

    public static List<Option> all() {
        // ALL comes from List.of and is immutable, so callers cannot reorder or add options.
        return ALL;
    }

    /** The option with this key, or {@code null} for a key the catalogue does
     *  not know. */
    public static Option find(String key) {
        // Linear scan over a few dozen entries; the first match wins if two options share a key.
        for (Option option : ALL) {
            if (option.key().equals(key)) {
                return option;
            }
        }
        return null;
    }

    private static Option flag(String section, String name, boolean defaultValue) {
        // Booleans are stored as 1.0 or 0.0 with bounds 0 to 1 so every kind fits the one numeric
        // record.
        return new Option(section, name, Kind.BOOL, defaultValue ? 1.0 : 0.0, 0.0, 1.0, "");
    }

    private static Option number(String section, String name, int defaultValue, int min, int max) {
        return new Option(section, name, Kind.INT, defaultValue, min, max, "");
    }

    private static Option decimal(String section, String name, double defaultValue, double min, double max) {
        return new Option(section, name, Kind.DOUBLE, defaultValue, min, max, "");
    }

    private static Option colour(String section, String name, int argbDefault) {
        // A colour has no range, so min and max are both 0 and mean nothing for this kind.
        return new Option(section, name, Kind.COLOR, argbDefault, 0.0, 0.0, "");
    }

    @SuppressWarnings("unused")
    private static Option text(String section, String name, String defaultValue) {
        // TEXT is the only kind whose default lives in text; its numeric fields are all 0.
        return new Option(section, name, Kind.TEXT, 0.0, 0.0, 0.0, defaultValue);
    }
}
