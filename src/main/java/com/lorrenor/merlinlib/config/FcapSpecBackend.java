/*
 * Declares config options through NeoForge's ModConfigSpec.Builder and then serves them as a
 * ConfigBackend. declare() constructs the backend, runs the caller's definitions, then builds the
 * spec. The definitions nest options with push and pop and add them with bool, number, decimal and
 * text. Each option's handle is stored under its dotted section path, in one map per value type.
 * write(), save() and the View reader look keys up in those maps and act only once the spec is
 * loaded.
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

/** Backend that declares every option through a ModConfigSpec.Builder. */
final class FcapSpecBackend implements ConfigBackend {

    private final String name;
    private final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
    /**
     * Mirrors the builder's section stack so option keys can be built from it. Push and pop must
     * stay balanced.
     */
    private final Deque<String> path = new ArrayDeque<>();
    private final Map<String, ModConfigSpec.BooleanValue> booleans = new LinkedHashMap<>();
    private final Map<String, ModConfigSpec.IntValue> integers = new LinkedHashMap<>();
    private final Map<String, ModConfigSpec.DoubleValue> doubles = new LinkedHashMap<>();
    private final Map<String, ModConfigSpec.ConfigValue<String>> strings = new LinkedHashMap<>();
    /**
     * Null until the definitions callback returns, so that callback must not call view, write or
     * save on the backend.
     */
    private ModConfigSpec spec;

    private FcapSpecBackend(String name) {
        this.name = name;
    }

    static FcapSpecBackend declare(String name, Consumer<FcapSpecBackend> definitions) {
        FcapSpecBackend backend = new FcapSpecBackend(name);
        definitions.accept(backend);
        // Build only after every option is defined, because options added after this are not part
        // of the spec.
        backend.spec = backend.builder.build();
        return backend;
    }

    ModConfigSpec spec() {
        return spec;
    }

    FcapSpecBackend push(String section) {
        builder.push(section);
        path.addLast(section);
        return this;
    }

    FcapSpecBackend pop() {
        builder.pop();
        path.removeLast();
        return this;
    }

    /**
     * With the path client then hud, option scale gives client.hud.scale; at top level the key is
     * just the option name.
     */
    private String fullKey(String option) {
        return path.isEmpty() ? option : String.join(".", path) + "." + option;
    }

    /**
     * Same path as fullKey under a fixed prefix, e.g. merlinlib.configuration.client.hud.scale.
     */
    private String label(String option) {
        return path.isEmpty()
                ? "merlinlib.configuration." + option
                : "merlinlib.configuration." + String.join(".", path) + "." + option;
    }

    FcapSpecBackend bool(String option, boolean defaultValue, String comment) {
        // The builder attaches comment and translation to the next value defined, so both must
        // come before define.
        builder.comment(comment);
        builder.translation(label(option));
        booleans.put(fullKey(option), builder.define(option, defaultValue));
        return this;
    }

    FcapSpecBackend number(String option, int defaultValue, int min, int max, String comment) {
        builder.comment(comment);
        builder.translation(label(option));
        integers.put(fullKey(option), builder.defineInRange(option, defaultValue, min, max));
        return this;
    }

    FcapSpecBackend decimal(String option, double defaultValue, double min, double max, String comment) {
        builder.comment(comment);
        builder.translation(label(option));
        doubles.put(fullKey(option), builder.defineInRange(option, defaultValue, min, max));
        return this;
    }

    FcapSpecBackend text(String option, String defaultValue, String comment) {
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
        // Before the spec is loaded, writes are dropped without a log entry.
        if (!spec.isLoaded()) return;
        try {
            // Maps are checked in a fixed order and unknown keys are ignored. Boolean.parseBoolean
            // never throws, so any text other than a case-insensitive true stores false.
            // Integer.decode also takes hex, so 0x10 stores 16.
            if (booleans.containsKey(key)) booleans.get(key).set(Boolean.parseBoolean(value));
            else if (integers.containsKey(key)) integers.get(key).set(Integer.decode(value));
            else if (doubles.containsKey(key)) doubles.get(key).set(Double.parseDouble(value));
            else if (strings.containsKey(key)) strings.get(key).set(value);
        } catch (RuntimeException exception) {
            // Parse failures such as a NumberFormatException are logged and the stored value is
            // left unchanged.
            Constants.LOG.warn("[MerlinLib] {} rejected {}={}: {}", name, key, value,
                    exception.getMessage());
        }
    }

    @Override
    public void save() {
        if (spec.isLoaded()) spec.save();
    }

    @Override
    public String name() {
        return name;
    }

    /**
     * Reads live values from the backend's maps, returning the fallback when a key is unknown or
     * the spec is not loaded.
     */
    private record View(FcapSpecBackend backend) implements ConfigReader {

        @Override
        public boolean getBoolean(String key, boolean fallback) {
            ModConfigSpec.BooleanValue value = backend.booleans.get(key);
            return value == null || !backend.spec.isLoaded() ? fallback : value.get();
        }

        @Override
        public int getInt(String key, int fallback, int min, int max) {
            ModConfigSpec.IntValue value = backend.integers.get(key);
            if (value == null || !backend.spec.isLoaded()) return fallback;
            int read = value.get();
            // The caller's range is checked on top of the spec's own; a stored 12 read with range
            // 0 to 10 returns the fallback.
            return read < min || read > max ? fallback : read;
        }

        @Override
        public double getDouble(String key, double fallback, double min, double max) {
            ModConfigSpec.DoubleValue value = backend.doubles.get(key);
            if (value == null || !backend.spec.isLoaded()) return fallback;
            double read = value.get();
            return read < min || read > max ? fallback : read;
        }

        @Override
        public int getColor(String key, int fallback) {
            ModConfigSpec.ConfigValue<String> value = backend.strings.get(key);
            if (value == null || !backend.spec.isLoaded()) return fallback;
            // Colours are stored as text and parsed on each read; unparsable text gives the
            // fallback.
            return MerlinColor.parse(value.get()).orElse(fallback);
        }

        @Override
        public String getString(String key, String fallback) {
            ModConfigSpec.ConfigValue<String> value = backend.strings.get(key);
            return value == null || !backend.spec.isLoaded() ? fallback : value.get();
        }

        @Override
        public List<ContentError> errors() {
            // Declared options report no content errors here.
            return List.of();
        }
    }
}
