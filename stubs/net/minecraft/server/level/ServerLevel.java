// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: only what MerlinLib calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** A server-side level; the particles it sends are recorded in sentParticles(). */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<SentParticles> sent = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Only records the call; the game sends the particles to players in range and returns how many
     * players got them, while this returns nothing.
     */
    public void sendParticles(ParticleOptions options, double x, double y, double z, int count,
                              double xDist, double yDist, double zDist, double speed) {
        sent.add(new SentParticles(options, x, y, z, count, xDist, yDist, zDist, speed));
    }

    /** Every sendParticles call, in order. */
    public List<SentParticles> sentParticles() {
        return sent;
    }

    public record SentParticles(ParticleOptions options, double x, double y, double z, int count,
                                double xDist, double yDist, double zDist, double speed) {
    }
}
