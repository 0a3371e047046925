package com.lorrenor.merlinlib.tools.ui.vanilla;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * The plain widgets and text of the vanilla-styled screens.
 */
public final class VanillaUi {

    private static final int LABEL_GAP = 6;

    private VanillaUi() {
    }

    /** The width that fits the widest label beside a control, at least {@code minWidth}. */
    public static int measureWidth(Font font, List<Component> labels, int controlWidth, int minWidth) {
        int widest = 0;
        for (Component label : labels) {
            widest = Math.max(widest, font.width(label));
        }
        return Math.max(minWidth, widest + LABEL_GAP + controlWidth);
    }

    public static Button button(Component message, Button.OnPress onPress, int x, int y, int width) {
        return Button.builder(message, onPress).bounds(x, y, width, 20).build();
    }

    /** Draws the text, cut to {@code maxWidth}. */
    public static void text(GuiGraphicsExtractor g, Font font, Component text, int x, int y, int color, int maxWidth) {
        g.text(font, font.plainSubstrByWidth(text.getString(), maxWidth), x, y, color);
    }

    /** Draws the text so that it ends at {@code right}. */
    public static void textRight(GuiGraphicsExtractor g, Font font, Component text, int right, int y, int color, int maxWidth) {
        String shown = font.plainSubstrByWidth(text.getString(), maxWidth);
        g.text(font, shown, right - font.width(shown), y, color);
    }

    public static void separator(GuiGraphicsExtractor g, int left, int right, int y) {
        g.fill(left, y, right, y + 1, 0x40FFFFFF);
    }

    /** Splits the text into lines no wider than {@code width}, at spaces. */
    public static List<String> wrap(Font font, String text, int width) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && font.width(candidate) > width) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        if (!line.isEmpty()) lines.add(line.toString());
        return lines;
    }
}
