// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: only what MerlinLib calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** A screen: a title and the widgets its init() adds. */
public abstract class Screen {
    private static boolean shiftDown;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Called by Minecraft.setScreen: sizes the screen, drops the old widgets and runs init(). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    /** The widgets, in the order they were added. */
    public List<AbstractWidget> children() {
        return Collections.unmodifiableList(children);
    }

    /** Draws every widget; subclasses draw their own text and call this. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : children) {
            widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Escape: closes the screen. */
    public void onClose() {
        minecraft.setScreen(null);
    }

    /** Called when another screen replaces this one. */
    public void removed() {
    }

    public static boolean hasShiftDown() {
        return shiftDown;
    }

    /** For the host: whether shift is held. */
    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }
}
