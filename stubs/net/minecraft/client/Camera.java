// Stand-in for Minecraft's net.minecraft.client.Camera: only what MerlinLib calls (the type).
package net.minecraft.client;

/** The point the world is drawn from. */
public class Camera {
}
