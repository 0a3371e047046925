/*
 * Checks the colouring helpers of TextApi. rainbowStatic, rainbow and gradient split a component
 * into one coloured sibling per character, and hueToRgb maps a hue onto an RGB value. The colours
 * helper reads those siblings' colours in order, so every expectation is a list with one entry per
 * character.
 */
package com.lorrenor.merlinlib.api;

import static com.lorrenor.merlinlib.api.TextApi.hueToRgb;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

class TextApiTest {
    private final TextApi text = MerlinApi.text();

    /**
     * Reads each sibling's colour value in order. Every sibling must carry a colour, because
     * getColor() is read with no null check.
     */
    private static List<Integer> colours(Component c) {
        return c.getSiblings().stream().map(s -> s.getStyle().getColor().getValue()).toList();
    }

    @Test
    void rainbowsAndGradientColourEachCharacter() {
        Component word = Component.literal("ab").append(Component.literal("cd"));
        Component still = text.rainbowStatic(word);
        assertEquals("abcd", still.getString());
        float step = TextApi.DEFAULT_HUE_STEP;
        // The static rainbow steps the hue by DEFAULT_HUE_STEP for each character. The two
        // appended literals count as one run of four characters, hues 0 to 3 steps.
        assertEquals(List.of(hueToRgb(0), hueToRgb(step), hueToRgb(2 * step), hueToRgb(3 * step)), colours(still));
        // A period of 0 is raised to 1 ms, so the phase is 0.
        assertEquals(List.of(0xFF0000, 0x80FF00, 0x00FFFF, 0x8000FF), colours(text.rainbow(word, 0, 0.25F)));
        assertEquals(4, colours(text.rainbow(word)).size());
        // Five characters give t = 0, 1/4, 1/2, 3/4 and 1. At t = 1/4, red is 255 × 0.75 = 191.25,
        // giving 0xBF, and blue is 63.75, giving 0x40, so channels round to the nearest value.
        assertEquals(List.of(0xFF0000, 0xBF0040, 0x800080, 0x4000BF, 0x0000FF),
                colours(text.gradient(Component.literal("abcde"), 0xFF0000, 0x0000FF)));
    }

    @Test
    void hueWrapsIntoTheSixSectors() {
        // Hues outside [0, 1) wrap around. A hue of 1 gives the colour of 0, -0.25 gives that of
        // 0.75, and 3.25 gives that of 0.25.
        assertEquals(List.of(0xFF0000, 0xFF9900, 0x80FF00, 0x00FF66, 0x00FFFF, 0x8000FF, 0xFF0099, 0x8000FF, 0x80FF00),
                List.of(hueToRgb(1F), hueToRgb(0.1F), hueToRgb(0.25F), hueToRgb(0.4F), hueToRgb(0.5F),
                        hueToRgb(0.75F), hueToRgb(0.9F), hueToRgb(-0.25F), hueToRgb(3.25F)));
    }

    @Test
    void gradientEdgesAndEmptyText() {
        // A single character takes the start colour.
        assertEquals(List.of(0x123456), colours(text.gradient(Component.literal("a"), 0x123456, 0xABCDEF)));
        // The alpha bytes of both ends are dropped, so two colours that differ only in alpha give
        // a flat gradient.
        assertEquals(List.of(0x123456, 0x123456),
                colours(text.gradient(Component.literal("ab"), 0xFF123456, 0x7F123456)));
        Component none = text.rainbowStatic(Component.empty());
        assertEquals(List.of("", List.of()), List.of(none.getString(), none.getSiblings()));
    }
}
