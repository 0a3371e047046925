// Stand-in for Minecraft's net.minecraft.core.component.DataComponents: only what MerlinLib calls.
package net.minecraft.core.component;

import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Only the two enchantment component types exist here, of the many the game defines.
 */
public final class DataComponents {
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>();
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = new DataComponentType<>();

    private DataComponents() {
    }
}
