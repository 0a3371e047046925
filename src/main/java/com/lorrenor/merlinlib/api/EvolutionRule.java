/*
 * Describes one item advancement path as a record whose canonical constructor checks and
 * normalises every field before storing it. As a result, each instance holds two non-null ids,
 * chances in [0,1] whose sum is at most 1.0001, a non-negative lapis cost, and at least 20 ticks.
 */
package com.lorrenor.merlinlib.api;

import net.minecraft.resources.Identifier;

/**
 * 一条物品进阶路线。
 *
 * @param from            源物品 id
 * @param to              目标物品 id
 * @param evolveChance    进阶概率，限制在 [0,1]
 * @param transmuteChance 转化概率，限制在 [0,1]
 * @param lapisCost       单次尝试消耗的青金石数量（≥0）
 * @param ticks           单次尝试耗时 tick（≥20）
 */
public record EvolutionRule(
        Identifier from,
        Identifier to,
        float evolveChance,
        float transmuteChance,
        int lapisCost,
        int ticks
) {

    public EvolutionRule(Identifier from, Identifier to, float evolveChance, float transmuteChance,
                         int lapisCost, int ticks) {
        if (from == null || to == null) {
            throw new IllegalArgumentException("[MerlinLib] an evolution rule needs both ids");
        }
        evolveChance = clamp(evolveChance);
        transmuteChance = clamp(transmuteChance);
        // The 1.0001 tolerance allows for float rounding when the two chances add up to 1; a
        // larger sum throws rather than being rescaled.
        if (evolveChance + transmuteChance > 1.0001F) {
            throw new IllegalArgumentException("[MerlinLib] evolve + transmute chance exceeds 1 for "
                    + from + " -> " + to);
        }
        lapisCost = Math.max(0, lapisCost);
        ticks = Math.max(20, ticks);
        this.from = from;
        this.to = to;
        this.evolveChance = evolveChance;
        this.transmuteChance = transmuteChance;
        this.lapisCost = lapisCost;
        this.ticks = ticks;
    }

    /** 失败概率（= 1 − evolveChance − transmuteChance，不小于 0）。 */
    public float failureChance() {
        return Math.max(0.0F, 1.0F - evolveChance - transmuteChance);
    }

    private static float clamp(float value) {
        // Math.min and Math.max would pass NaN through unchanged, so NaN is mapped to 0 first.
        if (Float.isNaN(value)) {
            return 0.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
