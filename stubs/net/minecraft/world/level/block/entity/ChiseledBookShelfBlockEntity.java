// Stand-in for Minecraft's net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity: only what MerlinLib calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

/** Six book slots. */
public class ChiseledBookShelfBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[6];

    public ChiseledBookShelfBlockEntity(BlockPos pos) {
        super(pos);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        // Unlike Minecraft's, stores any stack and updates no block state.
        items[slot] = stack;
    }
}
