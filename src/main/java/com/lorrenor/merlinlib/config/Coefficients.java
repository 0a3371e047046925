package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.content.ContentError;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * The coefficients of generated enchantments, read from one file:
 * {@code config/MerlinLib/enchantments.toml}.
 *
 * Each section is named after an enchantment id and holds the numbers that enchantment reads.
 * A value missing from a section, or a section missing altogether, falls back to the default the
 * caller passes in.
 */
public final class Coefficients {

    private static final Path PATH = Path.of("config", "MerlinLib", "enchantments.toml");

    /**
     * Every example line is commented out, so the template itself defines no values and every
     * lookup falls back.
     */
    private static final String TEMPLATE = """
            # One section per enchantment, named exactly after its id, holding the numbers that enchantment reads.
            # Headers are written without quotes because this file is read by the small TOML subset reader.
            # A missing section or a missing key falls back to the default declared by the mod that owns the enchantment.
            #
            # [practical_enchantments:lifesteal]
            # heal_ratio = 0.04
            """;

    private final Map<String, String> values;
    private final List<ContentError> errors;

    private Coefficients(Map<String, String> values, List<ContentError> errors) {
        // Immutable copies, so an instance never changes after it is built.
        this.values = Map.copyOf(values);
        this.errors = List.copyOf(errors);
    }

    /**
     * Reads the file, with the template as its default content.
     */
    public static Coefficients load() {
        TomlFile file = TomlFile.read(PATH, TEMPLATE);
        return new Coefficients(file.values(), file.errors());
    }

    /**
     * Empty: every lookup resolves to the caller's fallback.
     */
    public static Coefficients empty() {
        return new Coefficients(Map.of(), List.of());
    }

    /**
     * Whether the file actually carries a value for this key, rather than leaving the default in
     * force.
     */
    public boolean defined(Identifier id, String property) {
        // A value that is present but unparseable still counts as defined here, while
        // coefficient() falls back for it.
        return values.containsKey(full(id, property));
    }

    /**
     * The override for one property of one enchantment, or the caller's fallback when the file
     * does not carry it. A value that is present but unreadable falls back too.
     */
    public double coefficient(Identifier id, String property, double fallback) {
        String raw = values.get(full(id, property));
        if (raw == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(raw);
        } catch (NumberFormatException notANumber) {
            return fallback;
        }
    }

    /**
     * An integer coefficient. Not rounded: a fractional or out-of-range value falls back.
     */
    public int coefficient(Identifier id, String property, int fallback) {
        // NaN stands for absent or unreadable, so those cases fall back together with a literal
        // NaN.
        double raw = coefficient(id, property, Double.NaN);
        // For example, "2.0" reads as 2, while "2.5" and "3e10" fall back.
        if (Double.isNaN(raw) || raw != Math.rint(raw)
                || raw < Integer.MIN_VALUE || raw > Integer.MAX_VALUE) {
            return fallback;
        }
        return (int) raw;
    }

    /**
     * Problems reading the file. Reported in {@link ConfigManager}.
     */
    public List<ContentError> errors() {
        return errors;
    }

    private static String full(Identifier id, String property) {
        // Keys take the form id.property, e.g. practical_enchantments:lifesteal.heal_ratio for the
        // section shown in the template.
        return id + "." + property;
    }
}
