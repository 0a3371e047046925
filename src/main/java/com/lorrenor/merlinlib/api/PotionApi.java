/*
 * Declares potion registration that returns builders, names for the four potion item forms, and a
 * static helper that derives each form's translation key.
 */
package com.lorrenor.merlinlib.api;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;

/**
 * 药水登记。
 */
public interface PotionApi {

    /** 普通药水。 */
    String FORM_POTION = "potion";

    /** 喷溅药水。 */
    String FORM_SPLASH = "splash_potion";

    /** 滞留药水。 */
    String FORM_LINGERING = "lingering_potion";

    /** 药箭。 */
    String FORM_ARROW = "tipped_arrow";

    /** 登记一种药水。 */
    PotionBuilder register(Identifier id);

    /** 取得已登记的药水。 */
    PotionBuilder potionFor(Identifier id);

    /** 已登记药水的全部 id。 */
    Set<Identifier> registeredIds();

    /**
     * 药水四种形态的物品名翻译键；{@code potionPath} 若带 {@code namespace:} 前缀则先去掉。
     */
    static List<String> translationKeys(String namespace, String potionPath) {
        // Only a prefix of exactly the namespace plus a colon is removed. For namespace "mymod",
        // both "mymod:glow" and "glow" give the path "glow" and keys such as
        // item.minecraft.potion.effect.glow, while a prefix from another namespace is kept in the
        // path.
        String path = potionPath.startsWith(namespace + ":")
                ? potionPath.substring(namespace.length() + 1) : potionPath;
        return List.of(
                "item.minecraft.potion.effect." + path,
                "item.minecraft.splash_potion.effect." + path,
                "item.minecraft.lingering_potion.effect." + path,
                "item.minecraft.tipped_arrow.effect." + path);
    }
}
