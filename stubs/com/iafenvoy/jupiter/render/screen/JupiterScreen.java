// Stand-in for Jupiter's com.iafenvoy.jupiter.render.screen.JupiterScreen: only what MerlinLib calls.
package com.iafenvoy.jupiter.render.screen;

import com.iafenvoy.jupiter.config.container.AbstractConfigContainer;
import net.minecraft.client.gui.screens.Screen;

public final class JupiterScreen {
    private JupiterScreen() {
    }

    /** The screen editing the container, returning to parent. */
    public static Screen getConfigScreen(Screen parent, AbstractConfigContainer container, boolean remote) {
        return new ConfigContainerScreen(parent, container, remote);
    }
}
