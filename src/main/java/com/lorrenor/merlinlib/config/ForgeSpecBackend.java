/*
 * Declares a Forge config spec through a fluent builder and then serves it as a ConfigBackend.
 * declare creates the backend and runs the definitions callback, which calls push, bool, number
 * and pop on the shared builder and section path. It then builds the spec exactly once. Every
 * declared option is stored under its dotted full key, and integer options also record their
 * bounds. Reads go through the View record, which uses the NightConfig value only when the key is
 * declared and the spec has loaded.
 */
package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.content.ContentError;
import com.lorrenor.merlinlib.util.MerlinColor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * A configuration backend on a Forge spec, backed by NightConfig instead of
 * hand-written files.
 *
 * <p>Each spec registers under its own file name. While its file is not
 * loaded, every read goes to the fallback reader and writes are ignored.
 * With Neo Configuration Screen Port installed the specs are GUI-editable
 * through the translation keys on the switches.
 */
final class ForgeSpecBackend implements ConfigBackend {

    /** Prefix of the translation key on every switch. */
    private static final String KEY_PREFIX = "merlinlib.configuration.";

    private final String name;
    private final String fileName;
    private final String legacyFileName;
    /**
     * get() is called anew on every fallback read, so each read receives a fresh reader instead of
     * a cached one.
     */
    private final Supplier<ConfigReader> fallback;
    private final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
    /**
     * Stack of the currently open sections, kept in step with the builder's own push and pop so
     * that full keys match the spec's nesting.
     */
    private final Deque<String> path = new ArrayDeque<>();
    /**
     * Keyed by the dotted full key, for example "particles.limit", in declaration order.
     */
    private final Map<String, ForgeConfigSpec.ConfigValue<?>> values = new LinkedHashMap<>();
    /**
     * Only integer options get an entry here, as {min, max}; convert clamps written values to it.
     */
    private final Map<String, int[]> ranges = new LinkedHashMap<>();
    /**
     * Null until declare builds it; declared, write and save dereference it, so they must not be
     * called from inside the definitions callback.
     */
    private ForgeConfigSpec spec;

    private ForgeSpecBackend(final String name, final String fileName, final String legacyFileName,
            final Supplier<ConfigReader> fallback) {
        this.name = name;
        this.fileName = fileName;
        this.legacyFileName = legacyFileName;
        this.fallback = fallback;
    }

    static ForgeSpecBackend declare(final String name, final String fileName, final String legacyFileName,
            final Supplier<ConfigReader> fallback, final Consumer<ForgeSpecBackend> definitions) {
        final ForgeSpecBackend backend = new ForgeSpecBackend(name, fileName, legacyFileName, fallback);
        // The definitions have to run before build, because the spec only contains the options
        // defined on the builder up to that point.
        definitions.accept(backend);
        backend.spec = backend.builder.build();
        return backend;
    }

    ForgeConfigSpec spec() {
        return spec;
    }

    /** The file name this spec registers under. */
    String fileName() {
        return fileName;
    }

    /**
     * Every push must be matched by a pop before the next top-level section, or later keys get the
     * wrong prefix.
     */
    ForgeSpecBackend push(final String section) {
        builder.push(section);
        path.addLast(section);
        return this;
    }

    ForgeSpecBackend pop() {
        builder.pop();
        path.removeLast();
        return this;
    }

    /**
     * For example, option "limit" inside section "particles" gives
     * "merlinlib.configuration.particles.limit".
     */
    private String label(final String option) {
        return KEY_PREFIX + full(option);
    }

    ForgeSpecBackend bool(final String option, final boolean defaultValue, final String comment) {
        // The comment and translation are set on the builder before define, so they attach to this
        // option.
        builder.comment(comment);
        builder.translation(label(option));
        values.put(full(option), builder.define(option, defaultValue));
        return this;
    }

    ForgeSpecBackend number(final String option, final int defaultValue, final int min, final int max,
            final String comment) {
        builder.comment(comment);
        builder.translation(label(option));
        values.put(full(option), builder.defineInRange(option, defaultValue, min, max));
        // For example, with limit declared as 1..1000000, writing "2000000" stores 1000000 and
        // writing "0" stores 1.
        ranges.put(full(option), new int[] { min, max });
        return this;
    }

    private String full(final String option) {
        // ArrayDeque iterates from first to last added, so outer sections come first. An empty
        // path returns the bare option name.
        return path.isEmpty() ? option : String.join(".", path) + "." + option;
    }

    /** True when the option was declared and its file has been loaded. */
    boolean declared(final String key) {
        // Both checks are needed: a declared key still reads from the fallback while isLoaded is
        // false.
        return values.containsKey(key) && spec.isLoaded();
    }

    @Override
    public ConfigReader view() {
        // The view holds the backend and not a copy, so every read sees the current values.
        return new View(this);
    }

    @Override
    public void write(final String key, final String value) {
        // Nothing is written before the file has loaded; unknown keys and
        // unparsable values are ignored.
        if (!spec.isLoaded()) {
            return;
        }
        final ForgeConfigSpec.ConfigValue<?> target = values.get(key);
        if (target == null) {
            return;
        }
        // A null result means the text did not fit the option's type, and the stored value stays
        // unchanged; for example, "yes" for a boolean is ignored.
        final Object converted = convert(key, target, value);
        if (converted != null) {
            setUnchecked(target, converted);
        }
    }

    @Override
    public void save() {
        if (spec.isLoaded()) {
            spec.save();
        }
    }

    @Override
    public String name() {
        return name;
    }

    /**
     * The type is chosen from the default value. Booleans accept only "true" or "false" in any
     * case. Integers are trimmed, parsed and clamped, so " 7 " gives 7. Doubles are only parsed,
     * and strings pass through unchanged. Any other default type yields null.
     */
    private Object convert(final String key, final ForgeConfigSpec.ConfigValue<?> value, final String raw) {
        final Object fallback = value.getDefault();
        try {
            if (fallback instanceof Boolean) {
                if ("true".equalsIgnoreCase(raw)) {
                    return Boolean.TRUE;
                }
                if ("false".equalsIgnoreCase(raw)) {
                    return Boolean.FALSE;
                }
                return null;
            }
            if (fallback instanceof Integer) {
                final int read = Integer.parseInt(raw.trim());
                final int[] range = ranges.get(key);
                return range == null ? read : Math.max(range[0], Math.min(range[1], read));
            }
            if (fallback instanceof Double) {
                return Double.parseDouble(raw.trim());
            }
            if (fallback instanceof String) {
                return raw;
            }
        } catch (final NumberFormatException malformed) {
            return null;
        }
        return null;
    }

    /**
     * ConfigValue<?> cannot accept an Object, hence the cast; convert has already produced a value
     * of the default's type.
     */
    @SuppressWarnings("unchecked")
    private static void setUnchecked(final ForgeConfigSpec.ConfigValue<?> value, final Object newOne) {
        ((ForgeConfigSpec.ConfigValue<Object>) value).set(newOne);
    }

    /** Reads the live NightConfig values, falling back only while unloaded. */
    private record View(ForgeSpecBackend backend) implements ConfigReader {

        /**
         * Null for an unknown key or an unloaded spec; each getter treats null as the signal to
         * use the fallback reader.
         */
        private ForgeConfigSpec.ConfigValue<?> declared(final String key) {
            return backend.declared(key) ? backend.values.get(key) : null;
        }

        @Override
        public boolean getBoolean(final String key, final boolean fallback) {
            final ForgeConfigSpec.ConfigValue<?> value = declared(key);
            // The cast assumes the key was declared with bool; reading a number key here would
            // throw ClassCastException.
            return value == null ? backend.fallback.get().getBoolean(key, fallback) : (Boolean) value.get();
        }

        @Override
        public int getInt(final String key, final int fallback, final int min, final int max) {
            final ForgeConfigSpec.ConfigValue<?> value = declared(key);
            if (value == null) {
                return backend.fallback.get().getInt(key, fallback, min, max);
            }
            final int read = (Integer) value.get();
            // Unlike write, this does not clamp: a stored 512 read with max 100 returns the
            // caller's fallback.
            return read < min || read > max ? fallback : read;
        }

        @Override
        public double getDouble(final String key, final double fallback, final double min, final double max) {
            final ForgeConfigSpec.ConfigValue<?> value = declared(key);
            if (value == null) {
                return backend.fallback.get().getDouble(key, fallback, min, max);
            }
            final double read = (Double) value.get();
            return read < min || read > max ? fallback : read;
        }

        @Override
        public int getColor(final String key, final int fallback) {
            final ForgeConfigSpec.ConfigValue<?> value = declared(key);
            // Colours are stored as strings; text that MerlinColor cannot parse yields the
            // fallback.
            return value == null ? backend.fallback.get().getColor(key, fallback)
                    : MerlinColor.parse((String) value.get()).orElse(fallback);
        }

        @Override
        public String getString(final String key, final String fallback) {
            final ForgeConfigSpec.ConfigValue<?> value = declared(key);
            return value == null ? backend.fallback.get().getString(key, fallback) : (String) value.get();
        }

        @Override
        public List<ContentError> errors() {
            // Values are typed and range-checked by the spec itself.
            return List.of();
        }
    }
}
