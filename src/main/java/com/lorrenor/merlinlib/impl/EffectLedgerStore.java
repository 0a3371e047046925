package com.lorrenor.merlinlib.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;

/**
 * In-memory grant ledger, keyed by {@code (entity UUID, name)}.
 *
 * <p>One grant records the amplifier an effect was given at, its duration in ticks, and the
 * game time at which it expires.
 */
public final class EffectLedgerStore {

    public static final EffectLedgerStore INSTANCE = new EffectLedgerStore();

    private static final int MAX_ENTRIES = 8192;

    private final Map<String, Grant> grants = new ConcurrentHashMap<>();

    private EffectLedgerStore() {
    }

    private static String key(LivingEntity entity, String name) {
        return entity.getUUID() + "|" + name;
    }

    private static long now(LivingEntity entity) {
        return entity.level().getGameTime();
    }

    /** Remember that {@code entity} holds the effect at {@code amplifier} for {@code duration} ticks. */
    public void record(LivingEntity entity, String name, int amplifier, int duration) {
        if (entity == null || name == null) return;
        // Expired grants are swept only past the bound, judged against the calling entity's level
        // clock.
        if (grants.size() > MAX_ENTRIES) {
            long now = now(entity);
            grants.entrySet().removeIf(entry -> entry.getValue().expiresAt() <= now);
        }
        // Replaces any earlier grant under this key. Example: game time 1000 and duration 200 give
        // expiresAt 1200.
        grants.put(key(entity, name), new Grant(amplifier, duration, now(entity) + duration));
    }

    /** @return {@code true} when {@code entity} still holds the grant of {@code name} at this amplifier. */
    public boolean holds(LivingEntity entity, String name, int amplifier) {
        if (entity == null || name == null) return false;
        Grant grant = grants.get(key(entity, name));
        // The amplifier must match exactly; a grant at any other amplifier counts as not held.
        return grant != null
                && grant.expiresAt() > now(entity)
                && grant.amplifier() == amplifier;
    }

    /** Forget the grant of {@code name} on {@code entity}. */
    public boolean release(LivingEntity entity, String name) {
        // Returns true only when a grant was actually recorded and is now removed.
        return entity != null && name != null && grants.remove(key(entity, name)) != null;
    }

    /** Forget every grant this entity holds. */
    public void clear(LivingEntity entity) {
        if (entity == null) return;
        // The prefix ends in the separator, so every name recorded for this UUID is removed and
        // nothing else.
        String prefix = entity.getUUID() + "|";
        grants.keySet().removeIf(k -> k.startsWith(prefix));
    }

    /** One ledger entry: the amplifier granted, its original duration, and its expiry. */
    public record Grant(int amplifier, int duration, long expiresAt) {
    }
}
