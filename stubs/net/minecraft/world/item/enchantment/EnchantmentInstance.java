// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentInstance: only what MerlinLib calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

/** An enchantment at a level. */
public record EnchantmentInstance(Holder<Enchantment> enchantment, int level) {
}
