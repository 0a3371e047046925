/*
 * Tests the cooldown API's timers, kept per entity and per key and measured in the level's game
 * time; one level and one player are shared by the test methods.
 */
package com.lorrenor.merlinlib.api;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class CooldownApiTest {
    private final CooldownApi cds = MerlinApi.cooldowns();
    private final Level level = new Level(false);
    private final LivingEntity player = new LivingEntity(level);

    @Test
    void readyTriggerRemainingAndResetFollowGameTime() {
        level.setGameTime(1000);
        // ready both checks and starts the cooldown. The first call at tick 1000 passes and starts
        // a 40-tick wait, so the second call right after it fails.
        assertTrue(cds.ready(player, "dash", 40));
        assertFalse(cds.ready(player, "dash", 40));
        level.setGameTime(1039);
        // At tick 1039, 1039 - 1000 = 39 ticks have passed, which leaves 40 - 39 = 1.
        assertEquals(1, cds.remaining(player, "dash"));
        assertFalse(cds.ready(player, "dash", 40));
        level.setGameTime(1040);
        assertEquals(0, cds.remaining(player, "dash"));
        assertTrue(cds.ready(player, "dash", 40));
        cds.trigger(player, "dash", 200);
        assertEquals(200, cds.remaining(player, "dash"));
        cds.reset(player, "dash");
        assertTrue(cds.ready(player, "dash", 40));
    }

    @Test
    void guardsClampsAndKeysPerEntity() {
        assertFalse(cds.ready(null, "dash", 10));
        assertFalse(cds.ready(player, "", 10));
        assertEquals(0, cds.remaining(null, "dash"));
        // A negative length leaves the key ready on every call instead of blocking it.
        assertTrue(cds.ready(player, "negative", -5));
        assertTrue(cds.ready(player, "negative", -5));
        cds.trigger(player, "shared", 100);
        // The same key on a different entity is kept apart, so the new entity is ready while the
        // player still has 100 ticks left.
        assertTrue(cds.ready(new LivingEntity(level), "shared", 7));
        assertEquals(100, cds.remaining(player, "shared"));
    }
}
