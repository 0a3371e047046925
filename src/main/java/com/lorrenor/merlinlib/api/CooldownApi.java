package com.lorrenor.merlinlib.api;

import com.lorrenor.merlinlib.impl.CooldownStore;

import net.minecraft.world.entity.Entity;

/**
 * 基于 tick 计时、按实体与名字区分的冷却。
 *
 * <pre>{@code
 * CooldownApi cds = MerlinApi.cooldowns();
 * if (cds.ready(player, "dash", 40)) {
 *     cds.trigger(player, "dash", 40);
 *     performDash(player);
 * }
 * }</pre>
 */
public final class CooldownApi {

    /**
     * Shared instance. The cooldown state lives in CooldownStore.INSTANCE, keyed by entity and
     * name.
     */
    public static final CooldownApi INSTANCE = new CooldownApi();

    private CooldownApi() {
    }

    /** 该名字的冷却是否已过。 */
    public boolean ready(Entity entity, String name, int cooldownTicks) {
        // As in the class example, a successful ready check is followed by trigger with the same
        // name and tick count.
        return CooldownStore.INSTANCE.ready(entity, name, cooldownTicks);
    }

    /** 该名字的剩余冷却 tick 数。 */
    public int remaining(Entity entity, String name) {
        return CooldownStore.INSTANCE.remaining(entity, name);
    }

    /** 进入 {@code cooldownTicks} 的冷却。 */
    public void trigger(Entity entity, String name, int cooldownTicks) {
        CooldownStore.INSTANCE.trigger(entity, name, cooldownTicks);
    }

    /** 清除该名字的冷却。 */
    public void reset(Entity entity, String name) {
        CooldownStore.INSTANCE.reset(entity, name);
    }
}
