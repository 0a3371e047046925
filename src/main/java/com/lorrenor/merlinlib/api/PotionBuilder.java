package com.lorrenor.merlinlib.api;

import net.minecraft.resources.Identifier;

/**
 * 一种已登记的药水。
 *
 * @param id 药水 id
 */
public record PotionBuilder(Identifier id) {
}
