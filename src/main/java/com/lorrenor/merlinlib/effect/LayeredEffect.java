package com.lorrenor.merlinlib.effect;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * Additive, independently-timed status: each application adds a layer with its own remaining duration.
 * The class owns the lifetime bookkeeping and can keep a mirrored vanilla effect at the matching
 * amplifier so the count is visible; it does not itself deal damage or emit particles.
 */
public final class LayeredEffect {

    /**
     * This registry is shared across the whole process, and registering an id again replaces the
     * earlier effect.
     */
    private static final Map<String, LayeredEffect> REGISTRY = new ConcurrentHashMap<>();

    private Holder<MobEffect> display;
    /**
     * Each entity UUID maps to its remaining ticks per layer, oldest first, and the entry is
     * removed once its stack empties.
     */
    private final Map<UUID, Deque<Integer>> layers = new ConcurrentHashMap<>();

    private final int layerTicks;
    private final int maxLayers;

    public LayeredEffect(int layerTicks, int maxLayers) {
        // Both values are at least 1, so a stack always allows one layer and each layer lasts at
        // least one tick.
        this.layerTicks = Math.max(1, layerTicks);
        this.maxLayers = Math.max(1, maxLayers);
    }

    /** Bind the vanilla effect whose icon represents this status. */
    public void bindDisplay(Holder<MobEffect> holder) {
        this.display = holder;
    }

    public Holder<MobEffect> display() {
        return display;
    }

    /** Register a named status so it can be found by id. */
    public static void register(String id, LayeredEffect effect) {
        REGISTRY.put(id, effect);
    }

    public static LayeredEffect find(String id) {
        return REGISTRY.get(id);
    }

    public int layerTicks() {
        return layerTicks;
    }

    public int maxLayers() {
        return maxLayers;
    }

    /**
     * Add a layer and report whether the stack now holds more than {@code maxLayers}, so the caller can
     * react to saturation.
     */
    public boolean push(LivingEntity entity) {
        return push(entity, layerTicks);
    }

    public boolean push(LivingEntity entity, int ticks) {
        Deque<Integer> stack = layers.computeIfAbsent(entity.getUUID(), id -> new ArrayDeque<>());
        // The stack is not capped here. With maxLayers 3 the fourth push returns true and count
        // becomes 4.
        stack.addLast(Math.max(1, ticks));
        return stack.size() > maxLayers;
    }

    public int count(LivingEntity entity) {
        Deque<Integer> stack = layers.get(entity.getUUID());
        return stack == null ? 0 : stack.size();
    }

    public boolean tracked(LivingEntity entity) {
        return layers.containsKey(entity.getUUID());
    }

    /** The longest remaining layer, used as the mirrored vanilla effect's duration. */
    public int longest(LivingEntity entity) {
        Deque<Integer> stack = layers.get(entity.getUUID());
        if (stack == null) return 0;
        int best = 0;
        for (int remaining : stack) best = Math.max(best, remaining);
        return best;
    }

    /**
     * Count every layer down by {@code ticks} (at least one), drop expired layers and return how many are
     * left. An empty stack is removed.
     */
    public int tickDown(LivingEntity entity, int ticks) {
        Deque<Integer> stack = layers.get(entity.getUUID());
        if (stack == null) return 0;
        // A new deque replaces the old one, keeping layer order. A ticks value below 1 counts as
        // 1. For example, layers [5, 2] with ticks 2 leave [3] and return 1.
        Deque<Integer> fresh = new ArrayDeque<>(stack.size());
        for (int remaining : stack) {
            int left = remaining - Math.max(1, ticks);
            if (left > 0) fresh.addLast(left);
        }
        if (fresh.isEmpty()) layers.remove(entity.getUUID());
        else layers.put(entity.getUUID(), fresh);
        return fresh.size();
    }

    /** Remove up to {@code amount} layers outright, returning the total ticks shed. */
    public int drain(LivingEntity entity, int amount) {
        Deque<Integer> stack = layers.get(entity.getUUID());
        if (stack == null) return 0;
        int total = 0;
        // Oldest layers go first, and an amount of zero or less removes nothing.
        for (int i = 0; i < amount && !stack.isEmpty(); i++) total += stack.pollFirst();
        if (stack.isEmpty()) layers.remove(entity.getUUID());
        return total;
    }

    public void clear(LivingEntity entity) {
        layers.remove(entity.getUUID());
    }

    /**
     * Keep the given vanilla effect mirroring this layer count: present at the matching amplifier while
     * stacked, removed when the count reaches zero.
     */
    public void syncDisplay(LivingEntity entity, Holder<MobEffect> effect) {
        int count = count(entity);
        if (count <= 0) {
            if (entity.hasEffect(effect)) entity.removeEffect(effect);
            return;
        }
        MobEffectInstance current = entity.getEffect(effect);
        // The amplifier is capped at maxLayers - 1 even when the count is higher, and one layer
        // gives amplifier 0.
        int expectedAmplifier = Math.min(count, maxLayers) - 1;
        // A finite instance at the right amplifier is kept, so each sync does not reset its
        // duration. An infinite one is always replaced.
        if (current != null && !current.isInfiniteDuration()
                && current.getAmplifier() == expectedAmplifier) return;
        if (current != null) entity.removeEffect(effect);
        // The duration follows the longest layer and is at least 1 tick. The instance is not
        // ambient and shows both particles and an icon.
        entity.addEffect(new MobEffectInstance(effect, Math.max(1, longest(entity)),
                expectedAmplifier, false, true, true));
    }
}
