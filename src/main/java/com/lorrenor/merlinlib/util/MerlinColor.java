package com.lorrenor.merlinlib.util;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * The ARGB colours MerlinLib names, and the reader for colours written in a config file.
 */
public final class MerlinColor {

    public static final int WHITE = 0xFFFFFFFF;

    /** The critical-hit colour. */
    public static final int ORANGE = 0xFFFFAA00;

    private static final Map<String, Integer> PALETTE = Map.of("white", WHITE, "orange", ORANGE);

    private MerlinColor() {
    }

    /**
     * Reads 0xRRGGBB, #RRGGBB (opaque), 0xAARRGGBB, #AARRGGBB or a palette name; empty for
     * anything else.
     */
    public static Optional<Integer> parse(String text) {
        if (text == null) return Optional.empty();
        String value = text.trim();
        Integer named = PALETTE.get(value.toLowerCase(Locale.ROOT));
        if (named != null) return Optional.of(named);
        String digits;
        if (value.startsWith("#")) {
            digits = value.substring(1);
        } else if (value.startsWith("0x") || value.startsWith("0X")) {
            digits = value.substring(2);
        } else {
            return Optional.empty();
        }
        if (!digits.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) return Optional.empty();
        int colour = (int) Long.parseLong(digits, 16);
        return Optional.of(digits.length() == 6 ? 0xFF000000 | colour : colour);
    }
}
