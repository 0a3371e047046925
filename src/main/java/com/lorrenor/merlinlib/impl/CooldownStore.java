package com.lorrenor.merlinlib.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

/**
 * Cooldown clock keyed by {@code (entity UUID, name)} and measured against the game time
 * of the entity's level.
 */
public final class CooldownStore {

    public static final CooldownStore INSTANCE = new CooldownStore();

    private static final int MAX_ENTRIES = 8192;

    private final Map<String, Long> expiries = new ConcurrentHashMap<>();

    private CooldownStore() {
    }

    private static String key(Entity entity, String name) {
        // Keys have the form "uuid|name", so the same name on two entities never collides.
        return entity.getUUID() + "|" + name;
    }

    private static long now(Entity entity) {
        // Measured in game ticks of the level the entity is in at the time of the call.
        return entity.level().getGameTime();
    }

    /**
     * @return {@code true} when the named cooldown is ready. On ready it also triggers the
     *         next cooldown window of {@code ticks}, so the caller can simply bail out
     *         when this returns {@code false}.
     */
    public boolean ready(Entity entity, String name, int ticks) {
        // A null entity or a blank name reports not ready, so callers take their bail-out path.
        if (entity == null || name == null || name.isEmpty()) return false;
        long current = now(entity);
        String key = key(entity, name);
        Long expiry = expiries.get(key);
        if (expiry != null && expiry > current) return false;
        // Negative ticks clamp to 0; then expiry equals the current tick and the next call is
        // already ready.
        expiries.put(key, current + Math.max(0, ticks));
        prune(current);
        return true;
    }

    /** @return ticks until {@code name} is ready again on this entity, {@code 0} when it already is. */
    public int remaining(Entity entity, String name) {
        if (entity == null || name == null) return 0;
        Long expiry = expiries.get(key(entity, name));
        if (expiry == null) return 0;
        long left = expiry - now(entity);
        // Example: expiry 1200 at game time 1000 gives 200; a gap beyond int range clamps to
        // Integer.MAX_VALUE.
        return left <= 0 ? 0 : (int) Math.min(Integer.MAX_VALUE, left);
    }

    /**
     * Start a cooldown unconditionally, overwriting whatever window was there. {@link
     * #ready} only starts a window when the previous one has already lapsed.
     */
    public void trigger(Entity entity, String name, int ticks) {
        if (entity == null || name == null) return;
        expiries.put(key(entity, name), now(entity) + Math.max(0, ticks));
    }

    /** Forget the recorded cooldown for {@code name} on this entity, making it ready again. */
    public void reset(Entity entity, String name) {
        if (entity == null || name == null) return;
        expiries.remove(key(entity, name));
    }

    private void prune(long current) {
        if (expiries.size() <= MAX_ENTRIES) return;
        // Only lapsed cooldowns are removed; if every entry is still running, the map stays above
        // the bound.
        expiries.entrySet().removeIf(entry -> entry.getValue() <= current);
    }
}
