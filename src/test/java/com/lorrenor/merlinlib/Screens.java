package com.lorrenor.merlinlib;

import java.util.List;
import java.util.NoSuchElementException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

/** Reads and drives the open client screen, as a player would. */
public final class Screens {

    private Screens() {
    }

    public static Screen open() {
        return Minecraft.getInstance().screen;
    }

    public static List<String> chat() {
        return Minecraft.getInstance().player.messages().stream().map(line -> line.getString()).toList();
    }

    /** The texts the screen draws (its own and its widgets'). */
    public static List<String> texts(Screen screen) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        screen.extractRenderState(g, 0, 0, 0);
        return g.texts();
    }

    /** The button showing this message. */
    public static Button button(Screen screen, String message) {
        return screen.children().stream().filter(w -> w instanceof Button && w.getMessage().getString().equals(message))
                .map(Button.class::cast).findFirst().orElseThrow(() -> new NoSuchElementException(message));
    }

    /** The widget (of that type) on the row labelled so, right of the label. */
    public static <W extends AbstractWidget> W row(Screen screen, String label, Class<W> type) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        screen.extractRenderState(g, 0, 0, 0);
        GuiGraphicsExtractor.Drawn text = g.drawn().stream().filter(d -> d.text().equals(label)).findFirst()
                .orElseThrow(() -> new NoSuchElementException(label));
        return screen.children().stream().filter(type::isInstance).map(type::cast)
                .filter(w -> w.getX() > text.x() && text.y() >= w.getY() && text.y() < w.getY() + w.getHeight())
                .findFirst().orElseThrow(() -> new NoSuchElementException(label + " " + type.getSimpleName()));
    }

    public static EditBox field(Screen screen, String label) {
        return row(screen, label, EditBox.class);
    }
}
