package com.lorrenor.merlinlib.api;

import java.util.function.UnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * 对已加载附魔的名称文本做全局替换。
 *
 * <pre>{@code
 * // 替换某附魔的显示名称
 * MerlinApi.enchantmentText().replace(
 *         "enchantment.examplemod.example",
 *         Component.literal("示例"));
 *
 * // 或者只改样式，保留译文
 * MerlinApi.enchantmentText().style(
 *         "enchantment.examplemod.example",
 *         c -> c.copy().withStyle(ChatFormatting.BOLD, ChatFormatting.LIGHT_PURPLE));
 * }</pre>
 */
public interface EnchantmentTextApi {

    /** 取得附魔名称文本的翻译键。 */
    String key(Component text);

    /** 取得附魔名称的翻译键；附魔为 null 时返回 null。 */
    default String key(Enchantment enchantment) {
        // A null enchantment gives a null key instead of calling description().
        return enchantment == null ? null : key(enchantment.description());
    }

    /** 附魔的翻译键是否等于 {@code langKey}。 */
    default boolean matches(Enchantment enchantment, String langKey) {
        // Calling equals on langKey means a null key from the enchantment yields false. A null
        // langKey also yields false.
        return langKey != null && langKey.equals(key(enchantment));
    }

    /** 整段替换名称。 */
    void replace(String key, Component replacement);

    /** 仅改样式，保留原译文。 */
    void style(String key, UnaryOperator<Component> styler);

    /** 移除覆写。 */
    void clear(String key);

    /**
     * 取带等级后缀的完整名称。
     *
     * @param enchantment 目标附魔
     * @param level       等级
     * @return 名称文本
     */
    Component fullName(Holder<Enchantment> enchantment, int level);
}
