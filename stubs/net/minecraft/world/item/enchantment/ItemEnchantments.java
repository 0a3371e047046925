// Stand-in for Minecraft's net.minecraft.world.item.enchantment.ItemEnchantments: only what MerlinLib calls.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

/** Enchantments and their levels, immutable. */
public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        // Keeps insertion order, unlike Minecraft's, whose fastutil hash map sets no order.
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    /** The level, 0 when absent. */
    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public Set<Holder<Enchantment>> keySet() {
        return levels.keySet();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemEnchantments enchantments && levels.equals(enchantments.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments from) {
            levels = new LinkedHashMap<>(from.levels);
        }

        /** Level 0 or less removes the enchantment; levels are capped at 255. */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) levels.remove(enchantment);
            else levels.put(enchantment, Math.min(level, 255));
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(levels);
        }
    }
}
