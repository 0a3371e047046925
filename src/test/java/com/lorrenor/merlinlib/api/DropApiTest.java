/*
 * Tests the drop API, where a victim can be marked so that death drops for it are refused until
 * the mark is released; plain drops at a block position ignore the mark. spawned() reads back each
 * entity in the server level as its stack plus x, y and z, so spawn positions can be compared
 * directly.
 */
package com.lorrenor.merlinlib.api;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.Fixtures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class DropApiTest {
    private final DropApi drops = MerlinApi.drops();
    private final ServerLevel level = Fixtures.server();
    private final LivingEntity victim = new LivingEntity(level);
    private final ItemStack loot = new ItemStack(new Item(new Item.Properties()), 3);

    /**
     * Casts every entity in the level to ItemEntity, so it relies on these tests spawning only
     * item entities.
     */
    private List<?> spawned() {
        return level.entities().stream()
                .map(e -> List.of(((ItemEntity) e).getItem(), e.position().x, e.position().y, e.position().z)).toList();
    }

    @Test
    void suppressedVictimDropsNothingUntilReleased() {
        drops.suppressDrops(victim);
        assertTrue(drops.dropsSuppressed(victim));
        assertFalse(drops.dropAtDeath(level, new Vec3(1, 2, 3), loot, victim));
        // Dropping at a block position is not gated by the suppression.
        assertTrue(drops.dropAt(level, new BlockPos(4, 5, 6), loot));
        drops.releaseDrops(victim);
        assertFalse(drops.dropsSuppressed(victim));
        assertTrue(drops.dropAtDeath(level, new Vec3(1, 2, 3), loot, victim));
        // Block position (4, 5, 6) spawns at its centre (4.5, 5.5, 6.5), and the death position
        // (1, 2, 3) likewise at (1.5, 2.5, 3.5); the list follows spawn order.
        assertEquals(List.of(List.of(loot, 4.5, 5.5, 6.5), List.of(loot, 1.5, 2.5, 3.5)), spawned());
    }

    @Test
    void nullVictimSkipsTheGateAndThePositionIsFloored() {
        drops.suppressDrops(victim);
        assertTrue(drops.dropAtDeath(level, new Vec3(-0.5, 64.2, -3.9), loot, null));
        // Each coordinate is floored and then offset by 0.5: -0.5 floors to -1 and gives -0.5,
        // 64.2 floors to 64 and gives 64.5, and -3.9 floors to -4 and gives -3.5.
        assertEquals(List.of(List.of(loot, -0.5, 64.5, -3.5)), spawned());
    }

    @Test
    void nullOrEmptyInputSpawnsNothing() {
        assertFalse(drops.dropAtDeath(null, Vec3.ZERO, loot, null));
        assertFalse(drops.dropAtDeath(level, Vec3.ZERO, ItemStack.EMPTY, null));
        assertFalse(drops.dropAt(level, new BlockPos(0, 0, 0), ItemStack.EMPTY));
        assertEquals(List.of(), spawned());
    }
}
