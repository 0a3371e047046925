// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: only what MerlinLib calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** An item, a count and the stack's own data components (copied from the item's defaults). */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.components = item == null ? new HashMap<>() : new HashMap<>(item.components);
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /** The item, or null for an empty stack. */
    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    /** Same item and equal components, whatever the counts (two empty stacks are the same). */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() || a.components.equals(b.components));
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    /** The component's value, or null. */
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    /** Sets the component and returns the old value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) components.put(type, value);
    }

    /** The ENCHANTMENTS component (not a book's stored ones), or none. */
    public ItemEnchantments getEnchantments() {
        ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
        return enchantments == null ? ItemEnchantments.EMPTY : enchantments;
    }
}
