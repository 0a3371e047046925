// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: only what MerlinLib calls.
package net.minecraft.core.component;

/** A kind of item data; compared by identity. */
public final class DataComponentType<T> {
}
