// Stand-in for MezzConfig's net.mezzdev.config.api.schema.builder.IConfigCategoryBuilder: only what MerlinLib calls.
package net.mezzdev.config.api.schema.builder;

import net.mezzdev.config.api.value.builder.IConfigValueBuilder;

/** Declares a category's values: name, starting value and bounds. */
public interface IConfigCategoryBuilder {
    IConfigValueBuilder<Boolean> addBoolean(String name, boolean value);

    IConfigValueBuilder<Integer> addInteger(String name, int value, int min, int max);

    IConfigValueBuilder<Double> addDouble(String name, double value, double min, double max);

    IConfigValueBuilder<String> addString(String name, String value);
}
