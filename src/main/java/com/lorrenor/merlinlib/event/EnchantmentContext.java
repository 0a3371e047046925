package com.lorrenor.merlinlib.event;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * One enchantment found on an entity, at its level.
 */
public record EnchantmentContext(Holder<Enchantment> enchantment, int level) {
}
