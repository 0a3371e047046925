package com.lorrenor.merlinlib.impl;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;

/**
 * Remembers which entities should drop nothing. The marker expires after a short while.
 */
public final class DropGate {

    public static final DropGate INSTANCE = new DropGate();

    private static final long LIFETIME_MILLIS = 5_000L;
    private static final int MAX_ENTRIES = 1024;

    private final Map<UUID, Long> suppressed = new ConcurrentHashMap<>();

    private DropGate() {
    }

    /** Stop {@code victim} from dropping anything, until {@link #release} or a short timeout. */
    public void suppress(LivingEntity victim) {
        if (victim == null) return;
        // Past the bound every marker is dropped, including armed ones, before the new one is
        // added.
        if (suppressed.size() > MAX_ENTRIES) suppressed.clear();
        suppressed.put(victim.getUUID(), System.currentTimeMillis() + LIFETIME_MILLIS);
    }

    /** @return {@code true} while a drop gate is armed for this entity. */
    public boolean isSuppressed(LivingEntity victim) {
        if (victim == null) return false;
        Long until = suppressed.get(victim.getUUID());
        // A marker still holds in its final millisecond; lapsed markers are not removed here and
        // stay in the map.
        return until != null && until >= System.currentTimeMillis();
    }

    /** Disarm immediately without waiting for the timeout. */
    public void release(LivingEntity victim) {
        if (victim != null) suppressed.remove(victim.getUUID());
    }
}
