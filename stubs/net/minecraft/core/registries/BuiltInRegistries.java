// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: only what MerlinLib calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only four blocks are registered here and the tab registry starts empty, so other ids are absent,
 * unlike the game's registries holding every vanilla entry.
 */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>();

    static {
        Registry.register(BLOCK, Identifier.withDefaultNamespace("air"), Blocks.AIR);
        Registry.register(BLOCK, Identifier.withDefaultNamespace("bookshelf"), Blocks.BOOKSHELF);
        Registry.register(BLOCK, Identifier.withDefaultNamespace("chiseled_bookshelf"), Blocks.CHISELED_BOOKSHELF);
        Registry.register(BLOCK, Identifier.withDefaultNamespace("redstone_block"), Blocks.REDSTONE_BLOCK);
    }

    private BuiltInRegistries() {
    }
}
