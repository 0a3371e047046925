/*
 * Tests how enchantment event callbacks are registered, keyed by enchantment holder and event
 * type, with an optional integer priority. One test checks the hasCallbacks queries and the count
 * of enchantments that have any registration, measured from its starting value because
 * registrations persist between tests. The other reads the dispatcher's private static CALLBACKS
 * map by reflection and unwraps each stored entry through its callback accessor to check the
 * order.
 */
package com.lorrenor.merlinlib.api;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.Fixtures;
import com.lorrenor.merlinlib.event.*;

import java.lang.reflect.*;
import java.util.*;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;
import org.junit.jupiter.api.Test;

class EventApiTest {
    private final EventApi events = MerlinApi.events();

    /**
     * A marker event interface, used only as the type parameter of the test event types.
     */
    interface Hit extends EnchantmentEvent {
    }

    private static Holder<Enchantment> enchantment(String path) {
        return Fixtures.enchantment(path, 1, 1, Set.of(), Set.of());
    }

    @Test
    void registrationsAreSeenPerTypeAndPerEnchantment() {
        Holder<Enchantment> fire = enchantment("t_event_fire");
        Holder<Enchantment> frost = enchantment("t_event_frost");
        EnchantmentEventType<Hit> hit = new EnchantmentEventType<>("t_event_hit");
        EnchantmentEventType<Hit> tick = new EnchantmentEventType<>("t_event_tick");
        int before = events.registeredEnchantments();
        events.register(fire, hit, (event, context) -> { });
        events.register(fire, tick, 5, (event, context) -> { });
        assertEquals(List.of(true, true, true, false), List.of(events.hasCallbacks(hit), events.hasCallbacks(tick),
                events.hasCallbacks(fire), events.hasCallbacks(frost)));
        // Two registrations on fire raise the count by one, because it counts enchantments, not
        // callbacks.
        assertEquals(before + 1, events.registeredEnchantments());
        events.register(frost, hit, (event, context) -> { });
        assertEquals(before + 2, events.registeredEnchantments());
    }

    @Test
    @SuppressWarnings("unchecked")
    void callbacksAreKeptHighestPriorityFirst() throws Exception {
        Holder<Enchantment> ordered = enchantment("t_event_order");
        EnchantmentEventType<Hit> type = new EnchantmentEventType<>("t_event_order");
        List<EnchantmentEventCallback<Hit>> made = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            int n = i; // captured, so each callback is a distinct object
            made.add((event, context) -> assertTrue(n >= 0));
        }
        // Priorities are -1, none, 10 and none; the expected order puts the callbacks with no
        // priority between 10 and -1.
        events.register(ordered, type, -1, made.get(0));
        events.register(ordered, type, made.get(1));
        events.register(ordered, type, 10, made.get(2));
        events.register(ordered, type, made.get(3));
        Field field = EnchantmentEventDispatcher.class.getDeclaredField("CALLBACKS");
        field.setAccessible(true);
        List<Object> kept = new ArrayList<>();
        // The map goes from enchantment to event type to the list of wrapped registrations, in the
        // order they are kept.
        for (Object registered : ((Map<Object, Map<Object, List<?>>>) field.get(null)).get(ordered).get(type)) {
            Method callback = registered.getClass().getDeclaredMethod("callback");
            callback.setAccessible(true);
            kept.add(callback.invoke(registered));
        }
        // Highest priority comes first, and the two callbacks with no priority keep their
        // registration order.
        assertEquals(List.of(made.get(2), made.get(1), made.get(3), made.get(0)), kept);
    }
}
