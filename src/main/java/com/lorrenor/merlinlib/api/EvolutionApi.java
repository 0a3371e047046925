/*
 * Defines item advancement: rules are registered and matched against a stack, a roll picks
 * EVOLVED, TRANSMUTED or FAILED, and an apply method then changes the stack. The scaled roll is a
 * default built only on the rule's two chances. The transmutation overload that takes a rule
 * defaults to the overload without one.
 */
package com.lorrenor.merlinlib.api;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * 物品进阶与转化。
 */
public interface EvolutionApi {

    /** 一次尝试的结果。 */
    enum Outcome {
        /** 进阶成功。 */
        EVOLVED,
        /** 转化。 */
        TRANSMUTED,
        /** 失败。 */
        FAILED
    }

    /** 登记一条进阶路线。 */
    void register(EvolutionRule rule);

    /** 已登记的进阶路线。 */
    List<EvolutionRule> rules();

    /** 将物品排除于进阶/转化目标之外。 */
    void exclude(Identifier... ids);

    /** 找出物品满足的路线。 */
    EvolutionRule match(ItemStack stack, HolderLookup.Provider registries);

    /**
     * 滚一次结果。
     *
     * @param rule   匹配到的路线
     * @param random 随机源
     */
    Outcome roll(EvolutionRule rule, RandomSource random);

    /**
     * 按缩放后的概率滚一次结果。
     *
     * @param strengthScale 概率缩放，限制在 [0,1]
     */
    default Outcome roll(EvolutionRule rule, float strengthScale, RandomSource random) {
        // The scale is clamped to [0,1], so values above 1 cannot raise the odds, and a negative
        // or NaN scale makes every roll fail.
        float scale = Math.max(0.0F, Math.min(1.0F, strengthScale));
        double value = random.nextDouble();
        if (value < rule.evolveChance() * scale) {
            return Outcome.EVOLVED;
        }
        // One draw is compared against cumulative thresholds: with evolve 0.3, transmute 0.2 and
        // scale 0.5, draws below 0.15 evolve, draws from 0.15 up to 0.25 transmute, and the rest
        // fail.
        if (value < (rule.evolveChance() + rule.transmuteChance()) * scale) {
            return Outcome.TRANSMUTED;
        }
        return Outcome.FAILED;
    }

    /** 对物品执行进阶。 */
    boolean applyEvolution(ItemStack stack, EvolutionRule rule, HolderLookup.Provider registries);

    /**
     * 对物品执行转化。
     */
    boolean applyTransmutation(ItemStack stack, int strength, HolderLookup.Provider registries, RandomSource random);

    /**
     * 按路线执行转化。
     *
     * <p>默认忽略路线，直接调用不带路线的重载。
     */
    default boolean applyTransmutation(ItemStack stack, EvolutionRule rule, int strength,
                                       HolderLookup.Provider registries, RandomSource random) {
        return applyTransmutation(stack, strength, registries, random);
    }
}
