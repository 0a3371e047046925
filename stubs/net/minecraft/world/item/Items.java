// Stand-in for Minecraft's net.minecraft.world.item.Items: only what MerlinLib calls.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class Items {
    /**
     * Unlike Minecraft's, this is never registered.
     */
    public static final Item ENCHANTED_BOOK =
            new Item(new Item.Properties().component(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY));

    private Items() {
    }
}
