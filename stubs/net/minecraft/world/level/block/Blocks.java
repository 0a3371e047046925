// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: only what MerlinLib calls.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block BOOKSHELF = new Block();
    public static final Block CHISELED_BOOKSHELF = new Block();
    public static final Block REDSTONE_BLOCK = new Block();

    private Blocks() {
    }
}
