package com.lorrenor.merlinlib.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Common supertype of every event posted on the enchantment system.
 */
public interface EnchantmentEvent {

    /** Entity the event concerns. */
    LivingEntity getEntity();

    /** Server level the event belongs to. */
    ServerLevel getLevel();

    /**
     * @return {@code true} once the event has been cancelled; {@code false} by default.
     */
    default boolean isCanceled() {
        // Events that cannot be cancelled keep this default, so calling cancel() on them leaves
        // them reporting false.
        return false;
    }

    /**
     * Marks the event as cancelled. Does nothing by default.
     */
    default void cancel() {
    }
}
