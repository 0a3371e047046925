// Stand-in for MezzConfig's net.mezzdev.config.api.IConfigRegistration: only what MerlinLib calls.
package net.mezzdev.config.api;

import net.mezzdev.config.api.schema.builder.IConfigSchemaBuilder;

public interface IConfigRegistration {
    /** A schema kept in fileName; its names are translated under translationPrefix. */
    IConfigSchemaBuilder createClientSchemaBuilder(String fileName, String translationPrefix);
}
