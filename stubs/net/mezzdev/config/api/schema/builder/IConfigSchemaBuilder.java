// Stand-in for MezzConfig's net.mezzdev.config.api.schema.builder.IConfigSchemaBuilder: only what MerlinLib calls.
package net.mezzdev.config.api.schema.builder;

import net.mezzdev.config.api.schema.IConfigSchema;

public interface IConfigSchemaBuilder {
    IConfigCategoryBuilder addCategory(String name);

    IConfigSchema build();
}
