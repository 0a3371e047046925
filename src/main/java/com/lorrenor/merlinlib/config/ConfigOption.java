package com.lorrenor.merlinlib.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One option of a side's catalogue: its key, kind, default (as the file writes it) and range.
 */
public record ConfigOption(String section, String name, Kind kind, String defaultText, double min, double max) {

    public enum Kind {
        BOOLEAN, INTEGER, DECIMAL, COLOUR, TEXT
    }

    public static ConfigOption bool(String section, String name, boolean defaultValue) {
        return new ConfigOption(section, name, Kind.BOOLEAN, Boolean.toString(defaultValue), 0, 1);
    }

    public static ConfigOption number(String section, String name, int defaultValue, int min, int max) {
        return new ConfigOption(section, name, Kind.INTEGER, Integer.toString(defaultValue), min, max);
    }

    /** The sections of these options, in first-seen order. */
    public static List<String> sectionsOf(List<ConfigOption> options) {
        return options.stream().map(ConfigOption::section).distinct().toList();
    }

    public static List<ConfigOption> of(List<ConfigOption> options, String section) {
        List<ConfigOption> out = new ArrayList<>();
        for (ConfigOption option : options) {
            if (option.section().equals(section)) out.add(option);
        }
        return out;
    }

    /** The stored text of the option, or its default's text when none is stored. */
    public static String valueOf(ConfigOption option, Map<String, String> values) {
        return values.getOrDefault(option.key(), option.defaultText());
    }

    public String key() {
        return section + "." + name;
    }

    public String labelKey() {
        return "merlinlib.configuration." + key();
    }

    public int intMin() {
        return (int) min;
    }

    public int intMax() {
        return (int) max;
    }

    public int defaultInt() {
        return Integer.parseInt(defaultText);
    }

    public double defaultDouble() {
        return Double.parseDouble(defaultText);
    }
}
