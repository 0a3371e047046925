// Stand-in for MezzConfig's net.mezzdev.config.api.schema.IConfigSchema: what the host needs of a built schema.
package net.mezzdev.config.api.schema;

import net.minecraft.client.gui.screens.Screen;

/** A built schema. */
public interface IConfigSchema {
    /** A screen editing the schema's values, returning to parent. */
    Screen createScreen(Screen parent);
}
