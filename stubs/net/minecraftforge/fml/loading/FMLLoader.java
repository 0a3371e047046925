// Stand-in for Forge's net.minecraftforge.fml.loading.FMLLoader: only what MerlinLib calls, plus the host's setter.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLLoader {
    private static volatile Dist dist;

    private FMLLoader() {
    }

    /** The physical side; throws outside a Forge loading context (no side set by the host). */
    public static Dist getDist() {
        Dist side = dist;
        if (side == null) throw new IllegalStateException("FML is not loaded: no physical side");
        return side;
    }

    /** For the host: the side it loads. */
    public static void setDist(Dist side) {
        dist = side;
    }
}
