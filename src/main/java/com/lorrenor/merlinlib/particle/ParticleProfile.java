/*
 * Describes one particle burst: the block used for fragments, a 24-bit RGB dust colour, the dust
 * scale, the particle count and the speed. fromJson reads each key on its own, so any key left out
 * keeps the value from the given fallback profile, and the numbers are then clamped to usable
 * ranges.
 */
package com.lorrenor.merlinlib.particle;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

public record ParticleProfile(Identifier chunkBlock, int color, float dustScale, int count, float speed) {
    public static final ParticleProfile FALLBACK = new ParticleProfile(
            Identifier.withDefaultNamespace("redstone_block"),
            0x8B0000,
            1.6F,
            12,
            0.8F
    );

    public static ParticleProfile fromJson(JsonObject json, ParticleProfile fallback) {
        if (json == null) {
            return fallback;
        }

        // If chunk_block cannot be parsed, tryParse returns null, and the constructor call below
        // swaps that for the fallback block.
        Identifier block = json.has("chunk_block")
                ? Identifier.tryParse(json.get("chunk_block").getAsString())
                : fallback.chunkBlock();
        int color = json.has("color") ? parseColor(json.get("color").getAsString(), fallback.color()) : fallback.color();
        float scale = json.has("dust_scale") ? json.get("dust_scale").getAsFloat() : fallback.dustScale();
        int count = json.has("count") ? json.get("count").getAsInt() : fallback.count();
        float speed = json.has("speed") ? json.get("speed").getAsFloat() : fallback.speed();

        // The clamps keep scale at 0.1 or more, count at 1 or more and speed at zero or more; for
        // example, count 0 becomes 1.
        return new ParticleProfile(
                block == null ? fallback.chunkBlock() : block,
                color,
                Math.max(0.1F, scale),
                Math.max(1, count),
                Math.max(0.0F, speed)
        );
    }

    /**
     * Accepts "#RRGGBB" hex or a decimal number, and both are masked to the low 24 bits; "#FF8800"
     * gives 0xFF8800, "-1" gives 0xFFFFFF, and text that cannot be parsed returns the fallback
     * colour.
     */
    private static int parseColor(String raw, int fallback) {
        String text = raw.trim();
        try {
            if (text.startsWith("#")) {
                return Integer.parseInt(text.substring(1), 16) & 0xFFFFFF;
            }
            return (int) Long.parseLong(text) & 0xFFFFFF;
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }
}
