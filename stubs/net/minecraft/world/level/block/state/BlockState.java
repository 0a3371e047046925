// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: only what MerlinLib calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        // Only AIR; Minecraft's also counts CAVE_AIR, VOID_AIR.
        return block == Blocks.AIR;
    }
}
