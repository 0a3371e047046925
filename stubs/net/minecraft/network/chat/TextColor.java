// Stand-in for Minecraft's net.minecraft.network.chat.TextColor: only what MerlinLib calls.
package net.minecraft.network.chat;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }

    /** 0xRRGGBB. */
    public int getValue() {
        return value;
    }
}
