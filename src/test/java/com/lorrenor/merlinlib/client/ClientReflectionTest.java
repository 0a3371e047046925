/*
 * Checks that ScreenSwitcher, CameraAccess and ClientAccess reach the client's current screen and
 * its main camera.
 */
package com.lorrenor.merlinlib.client;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ClientScreens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.*;

/** ScreenSwitcher, CameraAccess and ClientAccess against the stand-in client (the 26.1 names). */
class ClientReflectionTest {

    @Test
    void screensAreShownAndReadAndTheCameraIsRead() {
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = ClientScreens.parent();

        ScreenSwitcher.show(minecraft, screen);

        assertSame(screen, minecraft.screen);
        // Checking the width, not only identity, tells a laid-out screen apart from one merely
        // assigned to the field.
        assertEquals(640, screen.width, "opened through setScreen, which lays it out");
        assertSame(screen, ScreenSwitcher.current(minecraft));
        assertSame(screen, ClientAccess.screen(minecraft));

        // Passing null closes the screen, and both readers then report null.
        ScreenSwitcher.show(minecraft, null);

        assertNull(minecraft.screen);
        assertNull(ScreenSwitcher.current(minecraft));
        assertNull(ClientAccess.screen(minecraft));
        // Both camera readers must return the very instance that getMainCamera gives.
        assertSame(minecraft.gameRenderer.getMainCamera(), CameraAccess.camera(minecraft.gameRenderer));
        assertSame(minecraft.gameRenderer.getMainCamera(), ClientAccess.camera(minecraft.gameRenderer));
    }
}
