/*
 * Wraps a ModConfigSpec builder so config definitions can be written as a fluent chain. push and
 * pop keep a section path alongside the builder, and each define call stores its value handle
 * under the dotted full key. declare builds the spec once the definitions finish. Writes and View
 * reads look up the key in the map for its own type, so a key answers only to the type it was
 * defined with.
 */
package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.content.ContentError;
import com.lorrenor.merlinlib.util.MerlinColor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * One declared {@code ModConfigSpec}, exposed as a backend. Reads and writes only touch values once the
 * spec is loaded; before that, reads return the caller's fallback and writes are ignored.
 */
final class NeoSpecBackend implements ConfigBackend {

    private final String name;

    private final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

    /**
     * This path mirrors the builder's section stack to form dotted keys. push and pop must stay
     * paired, or later keys get the wrong prefix.
     */
    private final Deque<String> path = new ArrayDeque<>();

    /**
     * The maps are keyed by the full dotted key, for example particles.limit. Defining the same
     * key twice replaces the earlier handle.
     */
    private final Map<String, ModConfigSpec.BooleanValue> booleans = new LinkedHashMap<>();

    private final Map<String, ModConfigSpec.IntValue> integers = new LinkedHashMap<>();

    private final Map<String, ModConfigSpec.DoubleValue> doubles = new LinkedHashMap<>();

    private final Map<String, ModConfigSpec.ConfigValue<String>> strings = new LinkedHashMap<>();

    /**
     * This field is set only at the end of declare, so write, save and View reads all assume
     * declare has completed.
     */
    private ModConfigSpec spec;

    private NeoSpecBackend(String name) {
        this.name = name;
    }

    static NeoSpecBackend declare(String name, Consumer<NeoSpecBackend> definitions) {
        NeoSpecBackend backend = new NeoSpecBackend(name);
        // Definitions run against the still-open builder; building afterwards freezes every value
        // defined here into the spec.
        definitions.accept(backend);
        backend.spec = backend.builder.build();
        return backend;
    }

    ModConfigSpec spec() {
        return spec;
    }

    NeoSpecBackend push(String section) {
        builder.push(section);
        path.addLast(section);
        return this;
    }

    NeoSpecBackend pop() {
        builder.pop();
        path.removeLast();
        return this;
    }

    private String label(String option) {
        // For example, the option limit inside the particles section gets the label
        // merlinlib.configuration.particles.limit.
        return "merlinlib.configuration." + fullKey(option);
    }

    private String fullKey(String option) {
        // With no section open, the key is just the bare option name.
        return path.isEmpty() ? option : String.join(".", path) + "." + option;
    }

    NeoSpecBackend bool(String option, boolean defaultValue, String comment) {
        // The builder applies the comment and translation to the next value it defines, so both
        // calls must come before define.
        builder.comment(comment);
        builder.translation(label(option));
        // A boolean default makes define return a BooleanValue handle. The map is keyed by the
        // full key, but the builder receives only the option name, because it nests by its own
        // pushed path.
        booleans.put(fullKey(option), builder.define(option, defaultValue));
        return this;
    }

    NeoSpecBackend number(String option, int defaultValue, int min, int max, String comment) {
        builder.comment(comment);
        builder.translation(label(option));
        integers.put(fullKey(option), builder.defineInRange(option, defaultValue, min, max));
        return this;
    }

    NeoSpecBackend decimal(String option, double defaultValue, double min, double max, String comment) {
        builder.comment(comment);
        builder.translation(label(option));
        doubles.put(fullKey(option), builder.defineInRange(option, defaultValue, min, max));
        return this;
    }

    NeoSpecBackend text(String option, String defaultValue, String comment) {
        builder.comment(comment);
        builder.translation(label(option));
        strings.put(fullKey(option), builder.define(option, defaultValue));
        return this;
    }

    @Override
    public ConfigReader view() {
        return new View(this);
    }

    @Override
    public void write(String key, String value) {
        // Before the spec is loaded, writes are dropped silently rather than queued.
        if (!spec.isLoaded()) {
            return;
        }
        try {
            // A key found in none of the maps is ignored without a log entry.
            if (booleans.containsKey(key)) {
                booleans.get(key).set(Boolean.parseBoolean(value));
            } else if (integers.containsKey(key)) {
                // Integer.decode also accepts hex and octal prefixes, so the text 0x200 sets 512.
                integers.get(key).set(Integer.decode(value));
            } else if (doubles.containsKey(key)) {
                doubles.get(key).set(Double.parseDouble(value));
            } else if (strings.containsKey(key)) {
                strings.get(key).set(value);
            }
        } catch (RuntimeException exception) {
            Constants.LOG.warn("[MerlinLib] {} rejected {}={}: {}", name, key, value, exception.getMessage());
        }
    }

    @Override
    public void save() {
        // Until the spec is loaded there is no file to write, so save does nothing.
        if (spec.isLoaded()) {
            spec.save();
        }
    }

    @Override
    public String name() {
        return name;
    }

    /**
     * This view holds the backend rather than copies of its values, so every read sees the current
     * handle values.
     */
    private record View(NeoSpecBackend backend) implements ConfigReader {

        @Override
        public boolean getBoolean(String key, boolean fallback) {
            ModConfigSpec.BooleanValue value = backend.booleans.get(key);
            return value == null || !backend.spec.isLoaded() ? fallback : value.get();
        }

        @Override
        public int getInt(String key, int fallback, int min, int max) {
            ModConfigSpec.IntValue value = backend.integers.get(key);
            if (value == null || !backend.spec.isLoaded()) {
                return fallback;
            }
            int read = value.get();
            // An out-of-range value yields the fallback instead of being clamped. For example,
            // with min 1 and max 100, a stored 512 returns the fallback.
            return read < min || read > max ? fallback : read;
        }

        @Override
        public double getDouble(String key, double fallback, double min, double max) {
            ModConfigSpec.DoubleValue value = backend.doubles.get(key);
            if (value == null || !backend.spec.isLoaded()) {
                return fallback;
            }
            double read = value.get();
            return read < min || read > max ? fallback : read;
        }

        @Override
        public int getColor(String key, int fallback) {
            ModConfigSpec.ConfigValue<String> value = backend.strings.get(key);
            return value == null || !backend.spec.isLoaded()
                    ? fallback : MerlinColor.parse(value.get()).orElse(fallback);
        }

        @Override
        public String getString(String key, String fallback) {
            ModConfigSpec.ConfigValue<String> value = backend.strings.get(key);
            return value == null || !backend.spec.isLoaded() ? fallback : value.get();
        }

        @Override
        public List<ContentError> errors() {
            // This view always reports an empty error list.
            return List.of();
        }
    }
}
