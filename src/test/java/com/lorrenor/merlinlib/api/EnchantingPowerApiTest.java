/*
 * Tests the enchanting power scan around a table position, which returns a Power of three counts
 * taken from plain and chiseled bookshelves placed at offsets from the table. put sets a block's
 * default state at an offset, and chiseled places a chiseled bookshelf and adds a block entity for
 * it whose slots are filled in order from the given stacks. The budget test checks how optional
 * limits passed to scan change the three counts, and that a null level gives the empty result.
 */
package com.lorrenor.merlinlib.api;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.api.EnchantingPowerApi.Power;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import org.junit.jupiter.api.Test;

class EnchantingPowerApiTest {
    private final EnchantingPowerApi power = MerlinApi.enchantingPower();
    private final Level level = new Level(false);
    private final BlockPos table = new BlockPos(10, 64, 10);
    private final ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);

    private void put(int dx, int dy, int dz, Block block) {
        level.setBlockAndUpdate(table.offset(dx, dy, dz), block.defaultBlockState());
    }

    private void chiseled(int dx, int dy, int dz, ItemStack... books) {
        put(dx, dy, dz, Blocks.CHISELED_BOOKSHELF);
        ChiseledBookShelfBlockEntity shelf = new ChiseledBookShelfBlockEntity(table.offset(dx, dy, dz));
        // Slot i gets books[i], so a shelf given no stacks has none set.
        for (int i = 0; i < books.length; i++) shelf.setItem(i, books[i]);
        level.setBlockEntity(shelf);
    }

    @Test
    void countsPlainAndChiseledShelvesAroundTheTable() {
        put(-2, 0, 0, Blocks.BOOKSHELF);
        put(2, 1, -2, Blocks.BOOKSHELF);
        chiseled(0, 0, 2, book, book, new ItemStack(new Item(new Item.Properties())));
        chiseled(0, 1, -2);
        put(2, 0, 1, Blocks.BOOKSHELF);
        put(1, 0, 0, Blocks.REDSTONE_BLOCK); // halfway to (2, 0, 1)
        put(0, 0, 3, Blocks.BOOKSHELF);
        put(-2, 1, -1, Blocks.REDSTONE_BLOCK);
        // Besides shelves at distance 2, the placements include a non-book item in a slot, an
        // empty chiseled shelf, a shelf three blocks out and non-shelf blocks; together they must
        // give Power(3, 2, 2).
        assertEquals(new Power(3, 2, 2), power.scan(level, table));
    }

    @Test
    void budgetsCapBeforeStrengthAndNoLevelIsEmpty() {
        for (int z = -2; z <= 2; z++) put(-2, 0, z, Blocks.BOOKSHELF);
        chiseled(2, 0, 0, book, book, book, book, book, book);
        // Five plain shelves in a row plus one chiseled shelf holding six enchanted books give six
        // in every component.
        assertEquals(new Power(6, 6, 6), power.scan(level, table));
        // With limits 2 and 30 the expected result is Power(2, 6, 4), and with 15 and 1 it is
        // Power(6, 1, 1), so the first limit caps the first count and the second limit caps the
        // second.
        assertEquals(new Power(2, 6, 4), power.scan(level, table, 2, 30));
        assertEquals(new Power(6, 1, 1), power.scan(level, table, 15, 1));
        // A null level yields the shared Power.EMPTY instance.
        assertSame(Power.EMPTY, power.scan(null, table));
    }
}
