package com.lorrenor.merlinlib.api;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * 一次击杀的记录。
 */
public record KillInfo(
        LivingEntity killer,
        LivingEntity victim,
        DamageSource source,
        boolean projectile
) {
}
