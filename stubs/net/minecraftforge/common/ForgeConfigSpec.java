// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec: only what MerlinLib calls, plus the host's load.
package net.minecraftforge.common;

import java.nio.file.Path;
import java.util.function.Supplier;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The declared values of one config file. The values are kept by the NeoForge spec stand-in (Forge's spec is
 * its ancestor): loaded from the TOML file through NightConfig, corrected, and saved back the same way.
 */
public class ForgeConfigSpec {
    private final ModConfigSpec spec;

    private ForgeConfigSpec(ModConfigSpec spec) {
        this.spec = spec;
    }

    public boolean isLoaded() {
        return spec.isLoaded();
    }

    /** Writes the current values back to the file. */
    public void save() {
        spec.save();
    }

    /** For the host (Forge's config tracker does this): reads, corrects and keeps the file; call again to reload. */
    public void load(Path file) {
        spec.load(file);
    }

    /** The stand-in's own: the spec that keeps the values (what the configuration screen port edits). */
    public ModConfigSpec values() {
        return spec;
    }

    /** A declared value; get and set work on the loaded file's values. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final ModConfigSpec.ConfigValue<T> value;

        ConfigValue(ModConfigSpec.ConfigValue<T> value) {
            this.value = value;
        }

        @Override
        public T get() {
            return value.get();
        }

        public T getDefault() {
            return value.getDefault();
        }

        /** Sets the value in the loaded config; save() writes it. */
        public void set(T newValue) {
            value.set(newValue);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ModConfigSpec.BooleanValue value) {
            super(value);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ModConfigSpec.IntValue value) {
            super(value);
        }
    }

    /** Declares values section by section; comment and translation apply to the next define. */
    public static class Builder {
        private final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        public Builder comment(String... lines) {
            builder.comment(lines);
            return this;
        }

        public Builder translation(String key) {
            builder.translation(key);
            return this;
        }

        public Builder push(String name) {
            builder.push(name);
            return this;
        }

        public Builder pop() {
            builder.pop();
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(builder.define(name, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(builder.defineInRange(name, defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(builder.build());
        }
    }
}
