/*
 * Sends a two-layer particle burst from the server: block-fragment particles made from the
 * profile's block, then a denser and tighter dust cloud in the profile's colour. The private
 * constructor leaves the class as a holder of static helpers.
 */
package com.lorrenor.merlinlib.particle;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class MerlinParticles {
    private MerlinParticles() {
    }

    public static ParticleOptions dust(int color, float scale) {
        return new DustParticleOptions(color, scale);
    }

    public static void burst(ServerLevel level, ParticleProfile profile, double x, double y, double z, double spread) {
        // When the lookup gives null or air, a redstone block is used instead, so the fragment
        // layer always has a visible block.
        Block block = BuiltInRegistries.BLOCK.getValue(profile.chunkBlock());
        if (block == null || block == Blocks.AIR) {
            block = Blocks.REDSTONE_BLOCK;
        }

        level.sendParticles(new BlockParticleOption(
                ParticleTypes.BLOCK,
                block.defaultBlockState()
        ), x, y, z, profile.count(), spread, spread * 0.75D, spread, profile.speed());

        // The dust layer uses twice the count, narrower offsets and half the speed; with spread
        // 1.0 the block layer uses offsets 1.0, 0.75, 1.0 and the dust layer uses 0.8, 0.6, 0.8.
        level.sendParticles(
                dust(profile.color(), profile.dustScale()),
                x, y, z, profile.count() * 2,
                spread * 0.8D, spread * 0.6D, spread * 0.8D,
                profile.speed() * 0.5D
        );
    }
}
