/*
 * Exposes combat recording and lookup as a singleton whose record, query and clear calls each
 * forward unchanged to the shared CombatTracker instance, so all callers read and write one store;
 * knockback is the only method with its own logic.
 */
package com.lorrenor.merlinlib.api;

import com.lorrenor.merlinlib.impl.CombatTracker;

import net.minecraft.world.entity.LivingEntity;

/**
 * 战斗追踪：谁在何时把谁打死。
 */
public final class CombatApi {

    public static final CombatApi INSTANCE = new CombatApi();

    private CombatApi() {
    }

    /** 记录一次伤害快照。 */
    public void recordDamage(DamageSnapshot snapshot) {
        CombatTracker.INSTANCE.recordDamage(snapshot);
    }

    /** 记录一次击杀。 */
    public void recordKill(KillInfo kill) {
        CombatTracker.INSTANCE.recordKill(kill);
    }

    /** 查询最近一次对生物造成的伤害。 */
    public DamageSnapshot lastDamage(LivingEntity victim) {
        return CombatTracker.INSTANCE.lastDamage(victim);
    }

    /** 查询该生物最近一次被击杀的记录。 */
    public KillInfo lastKill(LivingEntity victim) {
        return CombatTracker.INSTANCE.lastKill(victim);
    }

    /** 清除该生物被记录的伤害与击杀。 */
    public void clear(LivingEntity victim) {
        CombatTracker.INSTANCE.clear(victim);
    }

    /** 清除全部记录。 */
    public void clear() {
        CombatTracker.INSTANCE.clear();
    }

    /** 仅在服务端执行的击退。 */
    public void knockback(LivingEntity target, double strength, double dx, double dz) {
        // A null target or a client-side level returns without effect, so knockback only ever
        // applies on the server.
        if (target == null || target.level().isClientSide()) {
            return;
        }
        target.knockback(strength, dx, dz);
    }
}
