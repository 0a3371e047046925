// Stand-in for Minecraft's net.minecraft.network.chat.Style: only what MerlinLib calls (the colour).
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style(null);

    private final TextColor color;

    private Style(TextColor color) {
        this.color = color;
    }

    /** Null when unset. */
    public TextColor getColor() {
        return color;
    }

    public Style withColor(TextColor color) {
        return new Style(color);
    }

    /** This style over {@code base}: what this one leaves unset comes from base. */
    Style applyTo(Style base) {
        return color == null ? base : this;
    }
}
