/*
 * Holds one damage event as an immutable record whose compact constructor replaces a null weapon
 * with ItemStack.EMPTY, so readers of weapon never see null.
 */
package com.lorrenor.merlinlib.api;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * 一次生物受伤的不可变记录。
 */
public record DamageSnapshot(
        LivingEntity attacker,
        LivingEntity victim,
        DamageSource source,
        ItemStack weapon,        // 为 null 时替换为 EMPTY
        float amount,
        boolean projectile       // 伤害是否源自投射物
) {
    public DamageSnapshot {
        weapon = weapon == null ? ItemStack.EMPTY : weapon;
    }
}
