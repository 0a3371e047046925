// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec: only what MerlinLib calls, plus the host's load.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

/**
 * The declared values of one config file. It is loaded from its TOML file through NightConfig: a missing
 * file is written with the defaults; a missing value, a value of the wrong type or outside its range is put
 * back to its default; entries the spec does not declare are dropped; the file is rewritten when anything
 * was corrected. Values can be read and set only once the spec is loaded, and {@link #save()} writes them back.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Config valueTree = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
    private final Config specTree = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
    private volatile CommentedConfig loaded;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        this.values.forEach(value -> {
            value.spec = this;
            valueTree.set(value.path, value);
            specTree.set(value.path, value.valueSpec);
        });
    }

    /** The declared values by path, in declaration order: each section a sub-config, each leaf its ConfigValue. */
    public UnmodifiableConfig getValues() {
        return valueTree.unmodifiable();
    }

    /** The same tree with each leaf's ValueSpec. */
    public UnmodifiableConfig getSpec() {
        return specTree.unmodifiable();
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    /** For the host (NeoForge's config tracker does this): reads, corrects and keeps the file; call again to reload. */
    public synchronized void load(Path file) {
        CommentedConfig read = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        boolean exists = Files.exists(file);
        try {
            if (file.toAbsolutePath().getParent() != null) Files.createDirectories(file.toAbsolutePath().getParent());
            if (exists) TomlFormat.instance().createParser().parse(file, read, ParsingMode.REPLACE, FileNotFoundAction.THROW_ERROR);
        } catch (IOException | ParsingException e) {
            throw new IllegalStateException("Could not load config file " + file + ": " + e.getMessage(), e);
        }
        int corrected = correct(read);
        this.file = file;
        this.loaded = read;
        if (corrected > 0 || !exists) save();
    }

    /** Writes the current values (with their comments) back to the file. */
    public synchronized void save() {
        TomlFormat.instance().createWriter().write(loaded(), file, WritingMode.REPLACE);
    }

    private CommentedConfig loaded() {
        CommentedConfig config = loaded;
        if (config == null) throw new IllegalStateException("Config values cannot be read, set or saved before the config is loaded");
        return config;
    }

    /** Puts every declared value in a valid state; returns how many entries were changed or dropped. */
    private int correct(CommentedConfig config) {
        int changed = 0;
        Set<List<String>> known = new HashSet<>();
        for (ConfigValue<?> value : values) {
            for (int i = 1; i < value.path.size(); i++) {
                List<String> section = value.path.subList(0, i);
                known.add(section);
                if (!(config.get(section) instanceof UnmodifiableConfig)) {
                    config.set(section, config.createSubConfig());
                    changed++;
                }
            }
            known.add(value.path);
            Object present = config.get(value.path);
            Object fixed = value.valueSpec.correct(present);
            if (fixed != present) {
                config.set(value.path, fixed);
                changed++;
            }
            if (value.valueSpec.comment != null) config.setComment(value.path, value.valueSpec.comment);
        }
        return changed + dropUnknown(config, List.of(), known);
    }

    private static int dropUnknown(Config config, List<String> prefix, Set<List<String>> known) {
        List<String> unknown = new ArrayList<>();
        int dropped = 0;
        for (Config.Entry entry : config.entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(entry.getKey());
            if (!known.contains(path)) unknown.add(entry.getKey());
            else if (entry.getValue() instanceof Config section) dropped += dropUnknown(section, path, known);
        }
        unknown.forEach(key -> config.remove(List.of(key)));
        return dropped + unknown.size();
    }

    /** What a value accepts (its default's type, its range if any), its comment and translation key. */
    public static final class ValueSpec {
        private final String comment;
        private final String translationKey;
        private final Object defaultValue;
        private final Number min;
        private final Number max;

        ValueSpec(String comment, String translationKey, Object defaultValue, Number min, Number max) {
            String range = min == null ? null : "Range: " + min + " ~ " + max;
            this.comment = comment == null ? range : range == null ? comment : comment + "\n" + range;
            this.translationKey = translationKey;
            this.defaultValue = Objects.requireNonNull(defaultValue, "default value");
            this.min = min;
            this.max = max;
        }

        public String getTranslationKey() {
            return translationKey;
        }

        public boolean test(Object value) {
            if (!defaultValue.getClass().isInstance(value)) return false;
            if (min == null) return true;
            double number = ((Number) value).doubleValue();
            return number >= min.doubleValue() && number <= max.doubleValue();
        }

        /** The value when valid, else the default (a whole number for a decimal value counts as that decimal). */
        Object correct(Object value) {
            if (test(value)) return value;
            Object decimal = defaultValue instanceof Double && value instanceof Number number ? number.doubleValue() : null;
            return decimal != null && test(decimal) ? decimal : defaultValue;
        }
    }

    /** A declared value; get and set work on the loaded file's values. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final ValueSpec valueSpec;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, ValueSpec valueSpec) {
            this.path = path;
            this.valueSpec = valueSpec;
        }

        public List<String> getPath() {
            return path;
        }

        public ValueSpec getSpec() {
            return valueSpec;
        }

        /** The loaded value; throws IllegalStateException before the config is loaded. */
        @Override
        public T get() {
            Object raw = spec.loaded().get(path);
            return raw == null ? getDefault() : convert(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        @SuppressWarnings("unchecked")
        public T getDefault() {
            return (T) valueSpec.defaultValue;
        }

        /** Sets the value in the loaded config (not checked against the range); save() writes it. */
        public void set(T value) {
            spec.loaded().set(path, Objects.requireNonNull(value, "value"));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, ValueSpec valueSpec) {
            super(path, valueSpec);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, ValueSpec valueSpec) {
            super(path, valueSpec);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, ValueSpec valueSpec) {
            super(path, valueSpec);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    /** Declares values section by section; comment and translation apply to the next define. */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private String comment;
        private String translation;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        /** Opens a section (dots open nested ones). */
        public Builder push(String name) {
            path.addAll(Arrays.asList(name.split("\\.")));
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("pop() without a matching push()");
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathOf(name), spec(defaultValue, null, null)));
        }

        /** A value of the default's type. */
        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(pathOf(name), spec(defaultValue, null, null)));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(name), spec(defaultValue, min, max)));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(name), spec(defaultValue, min, max)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private List<String> pathOf(String name) {
            List<String> full = new ArrayList<>(path);
            full.addAll(Arrays.asList(name.split("\\.")));
            return List.copyOf(full);
        }

        private ValueSpec spec(Object defaultValue, Number min, Number max) {
            if (min != null && !new ValueSpec(null, null, defaultValue, min, max).test(defaultValue)) {
                throw new IllegalArgumentException("Default " + defaultValue + " is outside " + min + " ~ " + max);
            }
            ValueSpec made = new ValueSpec(comment, translation, defaultValue, min, max);
            comment = null;
            translation = null;
            return made;
        }

        /** A later define of the same path replaces the earlier one. */
        private <V extends ConfigValue<?>> V add(V value) {
            values.removeIf(existing -> existing.path.equals(value.getPath()));
            values.add(value);
            return value;
        }
    }
}
