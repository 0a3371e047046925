// Stand-in for MezzConfig's schema implementation: what the MezzConfig API stand-ins need.
package net.mezzdev.config.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mezzdev.config.api.schema.IConfigSchema;
import net.mezzdev.config.api.schema.builder.IConfigCategoryBuilder;
import net.mezzdev.config.api.schema.builder.IConfigSchemaBuilder;
import net.mezzdev.config.api.value.builder.IConfigValueBuilder;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Categories of values, named under a translation prefix; build() adds it to the mod's schemas. */
public final class ConfigSchema implements IConfigSchemaBuilder, IConfigSchema {
    private final String fileName;
    private final String prefix;
    private final List<IConfigSchema> built;
    private final Map<String, List<ConfigValue<?>>> categories = new LinkedHashMap<>();

    public ConfigSchema(String fileName, String prefix, List<IConfigSchema> built) {
        this.fileName = fileName;
        this.prefix = prefix;
        this.built = built;
    }

    @Override
    public IConfigCategoryBuilder addCategory(String name) {
        List<ConfigValue<?>> values = categories.computeIfAbsent(name, key -> new ArrayList<>());
        return new IConfigCategoryBuilder() {
            private <T> ConfigValue<T> add(String value, ConfigValue<T> declared) {
                values.add(declared);
                return declared;
            }

            private Component label(String value) {
                return Component.translatable(prefix + "." + name + "." + value);
            }

            @Override
            public IConfigValueBuilder<Boolean> addBoolean(String value, boolean current) {
                return add(value, new ConfigValue<>(label(value), current, null, v -> true));
            }

            @Override
            public IConfigValueBuilder<Integer> addInteger(String value, int current, int min, int max) {
                return add(value, new ConfigValue<>(label(value), current, text -> Integer.valueOf(text.trim()),
                        v -> v >= min && v <= max));
            }

            @Override
            public IConfigValueBuilder<Double> addDouble(String value, double current, double min, double max) {
                return add(value, new ConfigValue<>(label(value), current, text -> Double.valueOf(text.trim()),
                        v -> v >= min && v <= max));
            }

            @Override
            public IConfigValueBuilder<String> addString(String value, String current) {
                return add(value, new ConfigValue<>(label(value), current, text -> text, v -> true));
            }
        };
    }

    @Override
    public IConfigSchema build() {
        built.add(this);
        return this;
    }

    @Override
    public Screen createScreen(Screen parent) {
        return new ConfigSchemaScreen(parent, Component.translatable(prefix + ".title").append(Component.literal(" (" + fileName + ")")),
                prefix, categories);
    }
}
