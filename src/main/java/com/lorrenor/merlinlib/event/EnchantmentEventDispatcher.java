package com.lorrenor.merlinlib.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Keeps the enchantment event callbacks, per enchantment and type, in priority order (highest
 * first; equal priorities keep their registration order).
 */
public final class EnchantmentEventDispatcher {

    /** The priority of a callback registered without one. */
    private static final int DEFAULT_PRIORITY = 0;

    private static final Map<Holder<Enchantment>, Map<EnchantmentEventType<?>, List<Registered>>> CALLBACKS =
            new LinkedHashMap<>();

    private record Registered(int priority, EnchantmentEventCallback<?> callback) {}

    private EnchantmentEventDispatcher() {
    }

    public static <E extends EnchantmentEvent> void register(Holder<Enchantment> enchantment,
                                                              EnchantmentEventType<E> type,
                                                              EnchantmentEventCallback<E> callback) {
        register(enchantment, type, callback, DEFAULT_PRIORITY);
    }

    public static synchronized <E extends EnchantmentEvent> void register(Holder<Enchantment> enchantment,
                                                                           EnchantmentEventType<E> type,
                                                                           EnchantmentEventCallback<E> callback,
                                                                           int priority) {
        List<Registered> list = CALLBACKS.computeIfAbsent(enchantment, key -> new LinkedHashMap<>())
                .computeIfAbsent(type, key -> new ArrayList<>());
        list.add(new Registered(priority, callback));
        // A stable sort keeps equal priorities in registration order.
        list.sort(Comparator.comparingInt(Registered::priority).reversed());
    }

    /** Whether any enchantment has a callback for this type. */
    public static synchronized boolean hasCallbacks(EnchantmentEventType<?> type) {
        return CALLBACKS.values().stream().anyMatch(types -> types.containsKey(type));
    }

    /** Whether this enchantment has any callback. */
    public static synchronized boolean hasEnchantmentCallbacks(Holder<Enchantment> enchantment) {
        return CALLBACKS.containsKey(enchantment);
    }

    /** How many enchantments have callbacks. */
    public static synchronized int registeredEnchantments() {
        return CALLBACKS.size();
    }
}
