package com.lorrenor.merlinlib.event;

/**
 * Code run when an event of its type concerns its enchantment.
 *
 * @param <E> the event class
 */
@FunctionalInterface
public interface EnchantmentEventCallback<E extends EnchantmentEvent> {

    void handle(E event, EnchantmentContext context);
}
