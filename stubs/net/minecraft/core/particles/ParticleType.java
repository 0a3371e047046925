// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType: only what MerlinLib calls.
package net.minecraft.core.particles;

public final class ParticleType<T extends ParticleOptions> {
}
