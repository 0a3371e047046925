// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: only what MerlinLib calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>();

    private ParticleTypes() {
    }
}
