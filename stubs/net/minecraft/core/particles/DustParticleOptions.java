// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions: only what MerlinLib calls.
package net.minecraft.core.particles;

/** Dust of a 0xRRGGBB colour at a scale. */
public record DustParticleOptions(int color, float scale) implements ParticleOptions {
}
