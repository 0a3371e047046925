/*
 * Tests the effect ledger, which grants a mob effect and records a string owner for it, so that
 * only that owner can later revoke it. The cases cover granting, ownership checks, revoking by
 * owner and clearing per entity. They also cover when an existing effect of the same kind beats a
 * new grant, and how recorded ownership lapses once the live effect's amplifier changes or its
 * duration runs out in game time.
 */
package com.lorrenor.merlinlib.api;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.Fixtures;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class EffectLedgerTest {
    private final EffectLedger ledger = MerlinApi.ledger();
    private final Level level = new Level(false);
    private final LivingEntity mob = new LivingEntity(level);
    private final Holder<MobEffect> speed = Fixtures.effect("speed");

    @Test
    void grantOwnRevokeAndClear() {
        assertTrue(ledger.grant(mob, speed, 200, 1, "boots"));
        assertEquals(200, mob.getEffect(speed).getDuration());
        assertTrue(ledger.owned(mob, speed, "boots"));
        assertFalse(ledger.owned(mob, speed, "ring"));
        // A different owner neither owns the effect nor can remove it.
        assertFalse(ledger.revokeOwned(mob, speed, "ring"));
        assertTrue(ledger.revokeOwned(mob, speed, "boots"));
        assertFalse(mob.hasEffect(speed));
        LivingEntity other = new LivingEntity(level);
        ledger.grant(mob, speed, 200, 0, "boots");
        ledger.grant(other, speed, 200, 0, "boots");
        // clear forgets ownership for this mob only; the other mob's record survives.
        ledger.clear(mob);
        assertFalse(ledger.owned(mob, speed, "boots"));
        assertTrue(ledger.owned(other, speed, "boots"));
    }

    @Test
    void strongerOrLongerEffectIsKeptAndAnEqualOneReplaced() {
        mob.addEffect(new MobEffectInstance(speed, 300, 2));
        // Against a live effect with amplifier 2 for 300 ticks, a lower amplifier is refused even
        // with a longer duration, and the same amplifier with a shorter duration is refused too. A
        // refused grant records no owner and leaves the live duration untouched.
        assertFalse(ledger.grant(mob, speed, 600, 1, "weaker"));
        assertFalse(ledger.grant(mob, speed, 200, 2, "shorter"));
        assertFalse(ledger.owned(mob, speed, "shorter"));
        assertEquals(300, mob.getEffect(speed).getDuration());
        // An exactly equal effect is replaced and the new owner recorded, and a higher amplifier
        // wins even with only 10 ticks.
        assertTrue(ledger.grant(mob, speed, 300, 2, "equal"));
        assertTrue(ledger.owned(mob, speed, "equal"));
        assertTrue(ledger.grant(mob, speed, 10, 3, "stronger"));
        // A zero duration and a null entity are both refused, so amplifier 3 stays in place.
        assertFalse(ledger.grant(mob, speed, 0, 5, "nothing"));
        assertFalse(ledger.grant(null, speed, 10, 5, "nothing"));
        assertEquals(3, mob.getEffect(speed).getAmplifier());
    }

    @Test
    void ownershipFollowsTheLiveAmplifierAndExpires() {
        level.setGameTime(1000);
        ledger.grant(mob, speed, 200, 1, "aura");
        mob.addEffect(new MobEffectInstance(speed, 200, 2));
        // Once another source has overwritten the effect with amplifier 2, the ledger no longer
        // counts it as the aura's and will not remove it.
        assertFalse(ledger.revokeOwned(mob, speed, "aura"));
        assertTrue(mob.hasEffect(speed));
        mob.addEffect(new MobEffectInstance(speed, 200, 1));
        // Putting back the recorded amplifier 1 makes ownership hold again.
        assertTrue(ledger.owned(mob, speed, "aura"));
        level.setGameTime(1200);
        // Granted at tick 1000 for 200 ticks, the ownership has lapsed by tick 1200.
        assertFalse(ledger.owned(mob, speed, "aura"));
    }
}
