package com.lorrenor.merlinlib.event;

/**
 * The kind of an enchantment event; callbacks are registered per type.
 *
 * @param name the type's name
 * @param <E>  the event class posted for this type
 */
public record EnchantmentEventType<E extends EnchantmentEvent>(String name) {
}
