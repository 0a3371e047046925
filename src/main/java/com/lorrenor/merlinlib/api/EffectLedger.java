/*
 * Applies mob effects on behalf of a named source and records each grant in EffectLedgerStore, so
 * later calls can ask whether the entity's current instance came from that name. grant writes both
 * the effect and the ledger entry, owned checks the ledger against the live instance's amplifier,
 * and revokeOwned calls owned before it removes the effect and releases the entry.
 */
package com.lorrenor.merlinlib.api;

import com.lorrenor.merlinlib.impl.EffectLedgerStore;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * 效果的 ledger：以名字登记一次"代放"，之后可回答"这是它放的吗"。
 */
public final class EffectLedger {

    public static final EffectLedger INSTANCE = new EffectLedger();

    private EffectLedger() {
    }

    /**
     * 代放效果，并以名字登记本次权属。
     *
     * <p>如果宿主已经持有同效果且当前实例更强，或等强但剩余时间更长，则不覆盖。
     */
    public boolean grant(LivingEntity entity, Holder<MobEffect> effect, int duration, int amplifier, String name) {
        // A null entity or effect, or a duration of zero or less, returns false without touching
        // the entity or the ledger.
        if (entity == null || effect == null || duration <= 0) {
            return false;
        }
        MobEffectInstance current = entity.getEffect(effect);
        // The existing instance wins when its amplifier is higher, or when the amplifiers are
        // equal and its duration is longer; for example, amplifier 1 at 200 ticks blocks a grant
        // of amplifier 1 for 100 ticks, but equal durations are overwritten.
        if (current != null
                && (current.getAmplifier() > amplifier
                || current.getAmplifier() == amplifier && current.getDuration() > duration)) {
            return false;
        }
        entity.addEffect(new MobEffectInstance(effect, duration, amplifier));
        EffectLedgerStore.INSTANCE.record(entity, name, amplifier, duration);
        return true;
    }

    /**
     * 判断宿主当前效果实例是否由 {@code name} 代放（按当前实例的等级核对）。
     */
    public boolean owned(LivingEntity entity, Holder<MobEffect> effect, String name) {
        if (entity == null || effect == null || name == null) {
            return false;
        }
        MobEffectInstance current = entity.getEffect(effect);
        // An entity that lacks the effect is never owned, whatever the ledger holds.
        return current != null && EffectLedgerStore.INSTANCE.holds(entity, name, current.getAmplifier());
    }

    /**
     * 只移除由 {@code name} 代放的该效果实例。
     */
    public boolean revokeOwned(LivingEntity entity, Holder<MobEffect> effect, String name) {
        if (!owned(entity, effect, name)) {
            return false;
        }
        entity.removeEffect(effect);
        EffectLedgerStore.INSTANCE.release(entity, name);
        return true;
    }

    /** 清除该宿主的全部 ledger 记录。 */
    public void clear(LivingEntity entity) {
        EffectLedgerStore.INSTANCE.clear(entity);
    }
}
