// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: only what MerlinLib calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** The renderer, holding the camera it draws with (26.1 accessor name). */
public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }
}
