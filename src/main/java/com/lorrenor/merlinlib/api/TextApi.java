/*
 * Colors each character of a component's plain text separately, through a picker that maps an
 * index and length to an 0xRRGGBB color. Rainbow hues come from a time-based phase plus the index
 * times a step, converted by hueToRgb, while gradient blends two colors by position. colorize
 * flattens the source to its string and reuses only the source's own style, with the color swapped
 * in per character.
 */
package com.lorrenor.merlinlib.api;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/**
 * 文本上色工具。
 *
 * <p>核心是彩虹：同一句文本的不同字符取不同的色相，相位随时间推进，
 * 呈现流动感。实现走 {@link Component} 的原生样式，
 * 所以任何吃 {@link Component} 的地方都直接显示。
 */
public final class TextApi {

    /**
     * 彩虹默认完成一轮色相的时长。
     */
    public static final long DEFAULT_PERIOD_MS = 5000L;

    /**
     * 相邻字符的默认色相步长。
     */
    public static final float DEFAULT_HUE_STEP = 0.12f;

    private static final TextApi INSTANCE = new TextApi();

    private TextApi() {
    }

    public static TextApi instance() {
        return INSTANCE;
    }

    /**
     * 用默认速度流动的彩虹。相位取自调用时刻，需每帧重新调用才会流动。
     */
    public Component rainbow(Component source) {
        return rainbow(source, DEFAULT_PERIOD_MS, DEFAULT_HUE_STEP);
    }

    /**
     * 指定完成一轮的毫秒数和相邻字符的色相步长。
     */
    public Component rainbow(Component source, long periodMs, float hueStep) {
        long period = Math.max(1L, periodMs);
        // Fraction of the current cycle, in 0..1: with a 5000 ms period and a clock whose
        // remainder is 2500 ms, the phase is 0.5.
        float phase = (System.currentTimeMillis() % period) / (float) period;
        // Each character shifts the hue by hueStep, so with step 0.12 the character at index 3
        // gets hue phase + 0.36; hueToRgb wraps values above 1.
        return colorize(source, (index, length) -> hueToRgb(phase + index * hueStep));
    }

    /**
     * 不随时间变化的彩虹。
     */
    public Component rainbowStatic(Component source) {
        return colorize(source, (index, length) -> hueToRgb(index * DEFAULT_HUE_STEP));
    }

    /**
     * 沿 RGB 在两个颜色之间逐字插值。颜色是 0xRRGGBB，高位会被忽略。
     */
    public Component gradient(Component source, int fromRgb, int toRgb) {
        return colorize(source, (index, length) -> {
            // t runs from 0 at the first character to 1 at the last: for 5 characters, index 2
            // gives 0.5. A single character gets t 0, which avoids dividing by zero.
            float t = length <= 1 ? 0f : (float) index / (float) (length - 1);
            return lerpColor(fromRgb, toRgb, t);
        });
    }

    /**
     * 色相（0..1）转不带透明度的 RGB。标准 HSV→RGB，饱和度与明度固定为满。
     */
    public static int hueToRgb(float hue) {
        // Wraps any hue, negative ones included, into 0..1 and scales it to 0..6: hue -0.25
        // becomes 0.75, then 4.5.
        float h = ((hue % 1f) + 1f) % 1f * 6f;
        // x is the rising or falling channel inside a sextant: at h 4.5, h % 2 is 0.5, so x is
        // 0.5.
        float x = 1f - Math.abs(h % 2f - 1f);
        float r, g, b;
        switch ((int) h) {
            case 0 -> {
                r = 1f;
                g = x;
                b = 0f;
            }
            case 1 -> {
                r = x;
                g = 1f;
                b = 0f;
            }
            case 2 -> {
                r = 0f;
                g = 1f;
                b = x;
            }
            case 3 -> {
                r = 0f;
                g = x;
                b = 1f;
            }
            case 4 -> {
                r = x;
                g = 0f;
                b = 1f;
            }
            default -> {
                r = 1f;
                g = 0f;
                b = x;
            }
        }
        return pack(r, g, b);
    }

    private static Component colorize(Component source, ColorPicker picker) {
        String text = source.getString();
        MutableComponent out = Component.empty();
        Style base = source.getStyle();
        // Empty text yields an empty component because the loop never runs; the floor of 1 keeps
        // the length given to pickers positive.
        int length = Math.max(1, text.length());
        for (int i = 0; i < text.length(); i++) {
            TextColor color = TextColor.fromRgb(picker.colorAt(i, length));
            out.append(Component.literal(String.valueOf(text.charAt(i)))
                    .withStyle(base.withColor(color)));
        }
        return out;
    }

    private static int lerpColor(int from, int to, float t) {
        // Blends each 8-bit channel separately: from 0xFF0000 to 0x0000FF at t 0.5 gives red 128
        // and blue 128, that is 0x800080.
        int r = Math.round(((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
        int g = Math.round(((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
        int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int pack(float r, float g, float b) {
        return (clamp(Math.round(r * 255f)) << 16)
                | (clamp(Math.round(g * 255f)) << 8)
                | clamp(Math.round(b * 255f));
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    @FunctionalInterface
    private interface ColorPicker {
        int colorAt(int index, int length);
    }
}
