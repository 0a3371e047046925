/*
 * Declares checks for whether other mods are loaded, plus helpers to resolve their items or run
 * code only when they are present; loadedAny is built on loaded alone.
 */
package com.lorrenor.merlinlib.api;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;

/**
 * 另一模组加载检测与兼容。
 */
public interface CompatApi {

    /** 某模组是否已加载。 */
    boolean loaded(String modId);

    /** 是否至少加载了任一模组。 */
    default boolean loadedAny(String... modIds) {
        // Stops at the first loaded id; an empty argument list returns false.
        for (String modId : modIds) {
            if (loaded(modId)) {
                return true;
            }
        }
        return false;
    }

    /** 返回第一个已加载的模组 id。 */
    String firstLoaded(String... modIds);

    /** 解析一个可能不存在的物品 id（来自另一模组）。 */
    Optional<Holder<Item>> item(HolderLookup.Provider registries, String... ids);

    /** 仅当某模组已加载时才执行某段联动代码。 */
    void guarded(String modId, Runnable action);
}
