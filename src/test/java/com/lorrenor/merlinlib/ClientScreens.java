package com.lorrenor.merlinlib;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The stand-in client's open screen and chat, read and driven as a player would (inside a HiddenMods world). */
public final class ClientScreens {

    private ClientScreens() {
    }

    public static Screen open() {
        return Minecraft.getInstance().screen;
    }

    public static Screen parent() {
        return new Screen(Component.literal("parent")) { };
    }

    public static List<String> chat() {
        return Minecraft.getInstance().player.messages().stream().map(Component::getString).toList();
    }

    private static GuiGraphicsExtractor draw(Object target) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        if (target instanceof AbstractWidget widget) widget.extractRenderState(g, 0, 0, 0);
        else ((Screen) target).extractRenderState(g, 0, 0, 0);
        return g;
    }

    public static List<String> texts() {
        return texts(open());
    }

    /** The texts the screen draws (its own and its widgets'). */
    public static List<String> texts(Screen screen) {
        return draw(screen).texts();
    }

    /** The button showing this message. */
    public static Button button(Screen screen, String message) {
        return screen.children().stream().filter(w -> w instanceof Button && w.getMessage().getString().equals(message))
                .map(Button.class::cast).findFirst().orElseThrow(() -> new NoSuchElementException(message));
    }

    /** The widget (of that type) on the row labelled so, right of the label. */
    public static <W extends AbstractWidget> W row(Screen screen, String label, Class<W> type) {
        GuiGraphicsExtractor.Drawn text = draw(screen).drawn().stream().filter(d -> d.text().equals(label)).findFirst()
                .orElseThrow(() -> new NoSuchElementException(label));
        return screen.children().stream().filter(type::isInstance).map(type::cast)
                .filter(w -> w.getX() > text.x() && text.y() >= w.getY() && text.y() < w.getY() + w.getHeight())
                .findFirst().orElseThrow(() -> new NoSuchElementException(label + " " + type.getSimpleName()));
    }

    public static EditBox field(Screen screen, String label) {
        return row(screen, label, EditBox.class);
    }

    /** Presses the button whose message is {@code label} (or starts with "label: "). */
    public static void press(String label) {
        for (AbstractWidget widget : open().children()) {
            String message = widget.getMessage().getString();
            if (widget instanceof Button button && (message.equals(label) || message.startsWith(label + ": "))) {
                button.onPress();
                return;
            }
        }
        fail("no button " + label + " on " + open().getTitle().getString());
    }

    public static EditBox box(String name) {
        for (AbstractWidget widget : open().children()) {
            if (widget instanceof EditBox box && box.getMessage().getString().equals(name)) return box;
        }
        return fail("no field " + name);
    }

    /** The widgets with a text drawn left of them on their row, by that text, top to bottom. */
    public static Map<String, AbstractWidget> rows() {
        List<GuiGraphicsExtractor.Drawn> labels = new ArrayList<>(draw(open()).drawn());
        open().children().forEach(widget -> labels.removeAll(draw(widget).drawn()));
        Map<String, AbstractWidget> rows = new LinkedHashMap<>();
        open().children().stream().sorted(Comparator.comparingInt(AbstractWidget::getY)).forEach(widget -> labels.stream()
                .filter(t -> t.x() < widget.getX() && t.y() >= widget.getY() && t.y() < widget.getY() + widget.getHeight())
                .forEach(t -> rows.put(t.text(), widget)));
        return rows;
    }

    /** Each row's label and its button's message or its field's text. */
    public static Map<String, String> rowValues() {
        Map<String, String> values = new LinkedHashMap<>();
        rows().forEach((label, w) -> values.put(label, w instanceof EditBox box ? box.getValue() : w.getMessage().getString()));
        return values;
    }

    public static void toggle(String rowLabel) {
        ((Button) rows().get(rowLabel)).onPress();
    }
}
