package com.lorrenor.merlinlib.tools.ui.vanilla;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A screen drawn as one centred panel. Subclasses size and fill the content; closing returns to
 * the parent screen.
 */
public abstract class VanillaScreen extends Screen {

    private static final int MARGIN = 10;

    private PanelLayout layout;

    protected VanillaScreen(Component title) {
        super(title);
    }

    protected abstract Screen parentScreen();

    protected abstract int contentWidth();

    protected abstract int contentHeight();

    /** Adds the widgets, row by row. */
    protected abstract void build(PanelLayout layout);

    protected abstract void renderContent(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta);

    /** The most height the content may take on this screen. */
    protected int contentHeightLimit() {
        return height - 2 * MARGIN;
    }

    /** The layout of the last {@link #init()}. */
    protected PanelLayout layout() {
        return layout;
    }

    @Override
    protected void init() {
        int width = Math.min(contentWidth(), this.width - 2 * MARGIN);
        int height = Math.min(contentHeight(), contentHeightLimit());
        layout = new PanelLayout((this.width - width) / 2, (this.height - height) / 2, width);
        build(layout);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        renderContent(g, mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parentScreen());
    }
}
