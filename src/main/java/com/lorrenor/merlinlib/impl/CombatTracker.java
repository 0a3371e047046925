package com.lorrenor.merlinlib.impl;

import com.lorrenor.merlinlib.api.DamageSnapshot;
import com.lorrenor.merlinlib.api.KillInfo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;

/**
 * Keeps the hits that just happened and the deaths that just resolved reachable, for a
 * short while, from the entity that suffered them.
 */
public final class CombatTracker {

    public static final CombatTracker INSTANCE = new CombatTracker();

    /**
     * Wall-clock lifetime of an entry, restarted by every new hit or death filed for the same
     * victim.
     */
    private static final long LIFETIME_MILLIS = 5_000L;
    private static final int MAX_ENTRIES = 1024;

    private final Map<UUID, Entry> entries = new ConcurrentHashMap<>();

    private CombatTracker() {
    }

    /** File a hit under the entity that was struck. */
    public void recordDamage(DamageSnapshot snapshot) {
        if (snapshot == null || snapshot.victim() == null) return;
        long now = System.currentTimeMillis();
        // compute runs atomically per key, so a hit and a death filed together for one victim both
        // end up in the same entry.
        entries.compute(snapshot.victim().getUUID(), (key, existing) -> {
            // An expired entry is replaced, not reused, so a stale kill never rides along with a
            // fresh hit or the reverse.
            Entry entry = liveEntry(existing, now);
            entry.damage = snapshot;
            entry.expiresAt = now + LIFETIME_MILLIS;
            return entry;
        });
        prune(now);
    }

    /** File a death under the entity that died. */
    public void recordKill(KillInfo kill) {
        if (kill == null || kill.victim() == null) return;
        long now = System.currentTimeMillis();
        entries.compute(kill.victim().getUUID(), (key, existing) -> {
            Entry entry = liveEntry(existing, now);
            entry.kill = kill;
            entry.expiresAt = now + LIFETIME_MILLIS;
            return entry;
        });
        prune(now);
    }

    /** @return the most recent hit the entity took, or {@code null}. */
    public DamageSnapshot lastDamage(LivingEntity victim) {
        Entry entry = live(victim);
        return entry == null ? null : entry.damage;
    }

    /** @return the most recent death recorded for the entity, or {@code null}. */
    public KillInfo lastKill(LivingEntity victim) {
        Entry entry = live(victim);
        return entry == null ? null : entry.kill;
    }

    /** Drop whatever is held for an entity. */
    public void clear(LivingEntity victim) {
        if (victim != null) entries.remove(victim.getUUID());
    }

    /** Drop everything. */
    public void clear() {
        entries.clear();
    }

    private Entry live(LivingEntity victim) {
        if (victim == null) return null;
        UUID id = victim.getUUID();
        Entry entry = entries.get(id);
        if (entry == null) return null;
        // Expiry is also checked on read because the sweep in prune only runs once the map is over
        // MAX_ENTRIES.
        if (entry.expiresAt <= System.currentTimeMillis()) {
            entries.remove(id, entry);
            return null;
        }
        return entry;
    }

    private static Entry liveEntry(Entry existing, long now) {
        if (existing != null && existing.expiresAt > now) return existing;
        return new Entry();
    }

    private void prune(long now) {
        // Below the bound nothing is swept; expired entries then leave only through live() or
        // clear.
        if (entries.size() <= MAX_ENTRIES) return;
        entries.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now);
        // Hold a hard bound: when expired entries alone do not bring the map back under it,
        // drop everything.
        if (entries.size() > MAX_ENTRIES) entries.clear();
    }

    /**
     * Fields are volatile because readers use a plain get and never go through compute.
     */
    private static final class Entry {
        private volatile DamageSnapshot damage;
        private volatile KillInfo kill;
        private volatile long expiresAt;
    }
}
