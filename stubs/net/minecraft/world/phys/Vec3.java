// Stand-in for Minecraft's net.minecraft.world.phys.Vec3: only what MerlinLib calls.
package net.minecraft.world.phys;

/**
 * Identity equality here; Minecraft's compares coordinates.
 */
public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
