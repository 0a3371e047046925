package com.lorrenor.merlinlib.event;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

/**
 * An extra source of enchantment contexts for the event dispatcher.
 */
public interface EnchantmentScanSource {

    /**
     * Collect the enchantment contexts that should be dispatched for the given entity and
     * event type.
     *
     * @param entity the entity being scanned
     * @param type   the event type being dispatched
     * @return the contexts to consider
     */
    List<EnchantmentContext> collect(LivingEntity entity, EnchantmentEventType<?> type);
}
