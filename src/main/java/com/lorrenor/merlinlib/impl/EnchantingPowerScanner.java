/*
 * Walks the vanilla bookshelf offsets around an enchanting table. It counts each plain bookshelf,
 * each chiseled bookshelf holding at least one item, and the enchanted books in those chiseled
 * shelves. Both counts are capped by the caller's limits before the third Power value is derived
 * from them. The singleton keeps no state, so each scan reads the level afresh.
 */
package com.lorrenor.merlinlib.impl;

import com.lorrenor.merlinlib.api.EnchantingPowerApi;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Scans the bookshelves around an enchanting table at the vanilla bookshelf offsets,
 * counting plain bookshelves, chiseled bookshelves that hold any book, and the enchanted
 * books stored in those.
 */
public final class EnchantingPowerScanner implements EnchantingPowerApi {

    public static final EnchantingPowerScanner INSTANCE = new EnchantingPowerScanner();

    private EnchantingPowerScanner() {}

    @Override
    public Power scan(Level level, BlockPos tablePos, int maxShelves, int maxEnchantedBooks) {
        if (level == null) return Power.EMPTY;
        int shelves = 0;
        int enchantedBooks = 0;

        for (BlockPos offset : EnchantingTableBlock.BOOKSHELF_OFFSETS) {
            BlockPos pos = tablePos.offset(offset);
            BlockState state = level.getBlockState(pos);
            boolean chiseled = state.is(Blocks.CHISELED_BOOKSHELF);
            if (!chiseled && !state.is(Blocks.BOOKSHELF)) continue;
            // The block halfway to the shelf must be empty, found by integer-halving x and z; for
            // offset (2,1,-2) it checks (1,1,-1).
            if (!level.isEmptyBlock(tablePos.offset(offset.getX() / 2, offset.getY(), offset.getZ() / 2))) continue;

            // A chiseled bookshelf whose block entity is not the expected type falls to the else
            // branch and counts like a plain shelf.
            if (chiseled && level.getBlockEntity(pos) instanceof ChiseledBookShelfBlockEntity shelf) {
                int occupied = 0;
                int withBook = 0;
                // A chiseled bookshelf has six slots.
                for (int slot = 0; slot < 6; slot++) {
                    ItemStack book = shelf.getItem(slot);
                    if (book.isEmpty()) continue;
                    occupied++;
                    if (book.is(Items.ENCHANTED_BOOK)) withBook++;
                }
                // A chiseled shelf counts once however many slots are filled, and not at all when
                // every slot is empty.
                if (occupied == 0) continue;
                shelves++;
                enchantedBooks += withBook;
            } else {
                shelves++;
            }
        }

        shelves = Math.min(shelves, maxShelves);
        enchantedBooks = Math.min(enchantedBooks, maxEnchantedBooks);
        // The third value never exceeds twice the capped shelf count; for example, 3 shelves and
        // 10 books give min(6, 10) = 6.
        return new Power(shelves, enchantedBooks, Math.min(2 * shelves, enchantedBooks));
    }
}
