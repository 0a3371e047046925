// Stand-in for Minecraft's net.minecraft.core.BlockPos: only what MerlinLib calls.
package net.minecraft.core;

/**
 * Unlike Minecraft's BlockPos, not a Vec3i subclass.
 */
public record BlockPos(int x, int y, int z) {
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos offset(BlockPos by) {
        return offset(by.x, by.y, by.z);
    }
}
