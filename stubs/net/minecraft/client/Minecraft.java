// Stand-in for Minecraft's net.minecraft.client.Minecraft: only what MerlinLib calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;

/** The one client: its font, renderer, player (set by the host) and open screen. */
public class Minecraft {
    /** The GUI-scaled window size screens are laid out in. */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 360;
    private static Minecraft instance;

    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    /** The client's player; null until the host joins a world. */
    public LocalPlayer player;
    /** The open screen, or null. */
    public Screen screen;

    private Minecraft() {
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Closes the open screen (removed()) and opens the given one (init), or none for null. */
    public void setScreen(Screen screen) {
        Screen old = this.screen;
        if (old != null && old != screen) old.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }
}
