/*
 * Tests the combat API's per-victim memory of the last damage snapshot and the last kill, and its
 * knockback helper. The recording test checks that clearing one victim keeps the records of other
 * victims, while the no-argument clear drops all of them. The knockback test compares the motion
 * given to a server-side entity with a client-side one that stays still, and with a null entity
 * that must not throw.
 */
package com.lorrenor.merlinlib.api;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.Fixtures;

import java.util.*;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CombatApiTest {
    private final CombatApi combat = MerlinApi.combat();

    @Test
    void recordsDamageAndKillsPerVictimUntilCleared() {
        Level level = Fixtures.server();
        LivingEntity attacker = new LivingEntity(level);
        LivingEntity victim = new LivingEntity(level);
        LivingEntity bystander = new LivingEntity(level);
        // The weapon argument is null here, yet the stored snapshot is expected to report
        // ItemStack.EMPTY as its weapon.
        DamageSnapshot hit = new DamageSnapshot(attacker, victim, new DamageSource(), null, 6.5F, true);
        KillInfo kill = new KillInfo(attacker, victim, hit.source(), true);
        combat.recordDamage(hit);
        combat.recordKill(kill);
        assertSame(hit, combat.lastDamage(victim));
        assertSame(ItemStack.EMPTY, combat.lastDamage(victim).weapon());
        assertSame(kill, combat.lastKill(victim));
        DamageSnapshot other = new DamageSnapshot(attacker, bystander, hit.source(), ItemStack.EMPTY, 1F, false);
        combat.recordDamage(other);
        combat.clear(victim);
        // After clear(victim), both of the victim's records are null, while the bystander's damage
        // recorded before that clear is still returned.
        assertEquals(Arrays.asList(null, null, other), Arrays.asList(combat.lastDamage(victim), combat.lastKill(victim),
                combat.lastDamage(bystander)));
        combat.clear();
        assertNull(combat.lastDamage(bystander));
    }

    @Test
    void knockbackMovesOnlyOnTheServer() {
        LivingEntity onServer = new LivingEntity(Fixtures.server());
        combat.knockback(onServer, 0.4, 1, 0);
        Vec3 motion = onServer.getDeltaMovement();
        // With strength 0.4 and direction arguments 1 and 0, the expected motion is x -0.4, y 0.4
        // and z 0: opposite in sign to the first direction argument, with an upward part equal to
        // the strength.
        assertEquals(List.of(-0.4, 0.4, 0.0), List.of(motion.x, motion.y, motion.z));
        LivingEntity onClient = new LivingEntity(new Level(true));
        combat.knockback(onClient, 0.4, 1, 0);
        assertSame(Vec3.ZERO, onClient.getDeltaMovement());
        // Only checks that a null entity is accepted without an exception.
        combat.knockback(null, 0.4, 1, 0);
    }
}
