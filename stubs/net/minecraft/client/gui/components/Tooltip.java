// Stand-in for Minecraft's net.minecraft.client.gui.components.Tooltip: only what MerlinLib calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** The text shown when a widget is hovered. */
public final class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }
}
