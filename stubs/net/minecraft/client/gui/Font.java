// Stand-in for Minecraft's net.minecraft.client.gui.Font: only what MerlinLib calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Measures text as if every character were CHAR_WIDTH pixels wide. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits in maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }
}
