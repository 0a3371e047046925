// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment: only what MerlinLib calls.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * An enchantment: its name, weight, maximum level, the items it goes on and the enchantments it
 * excludes (by key).
 */
public record Enchantment(Component description, int weight, int maxLevel, Set<Item> supportedItems,
                          Set<ResourceKey<Enchantment>> exclusiveSet) {

    public int getWeight() {
        return weight;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean canEnchant(ItemStack stack) {
        return supportedItems.contains(stack.getItem());
    }

    /** The name with its level numeral; MixinEnchantmentName injects at the head of this. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description().copy();
        if (level != 1 || enchantment.value().getMaxLevel() != 1) {
            name.append(CommonComponents.SPACE).append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }
}
