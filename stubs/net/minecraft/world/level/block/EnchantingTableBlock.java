// Stand-in for Minecraft's net.minecraft.world.level.block.EnchantingTableBlock: only what MerlinLib calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public final class EnchantingTableBlock {
    /** Where shelves power a table: the ring two blocks out (|x| or |z| is 2), at the table's height and one up. */
    public static final List<BlockPos> BOOKSHELF_OFFSETS = offsets();

    private EnchantingTableBlock() {
    }

    private static List<BlockPos> offsets() {
        List<BlockPos> out = new ArrayList<>();
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y <= 1; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (Math.abs(x) == 2 || Math.abs(z) == 2) out.add(new BlockPos(x, y, z));
                }
            }
        }
        return List.copyOf(out);
    }
}
