// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor: only what MerlinLib calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Nothing is rendered: each text drawn is recorded, in order, for texts() (and with its place, for drawn()). */
public class GuiGraphicsExtractor {
    private final List<String> texts = new ArrayList<>();
    private final List<Drawn> drawn = new ArrayList<>();

    public void text(Font font, String text, int x, int y, int color) {
        texts.add(text);
        drawn.add(new Drawn(text, x, y));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, Component text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color);
    }

    /** A filled rectangle; nothing to record. */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    /** The texts drawn so far, in draw order. */
    public List<String> texts() {
        return texts;
    }

    /** The texts drawn so far with where they were drawn (left edge, top), in draw order. */
    public List<Drawn> drawn() {
        return drawn;
    }

    public record Drawn(String text, int x, int y) {
    }
}
