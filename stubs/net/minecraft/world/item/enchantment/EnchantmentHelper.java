// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper: only what MerlinLib calls.
package net.minecraft.world.item.enchantment;

import java.util.Collection;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** A book's stored enchantments, any other stack's own. */
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        ItemEnchantments enchantments = stack.get(stack.is(Items.ENCHANTED_BOOK)
                ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS);
        return enchantments == null ? ItemEnchantments.EMPTY : enchantments;
    }

    /** An enchanted book storing that enchantment at that level. */
    public static ItemStack createBook(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        ItemEnchantments.Mutable stored = new ItemEnchantments.Mutable(getEnchantmentsForCrafting(book));
        stored.set(instance.enchantment(), instance.level());
        book.set(DataComponents.STORED_ENCHANTMENTS, stored.toImmutable());
        return book;
    }

    public static boolean canStoreEnchantments(ItemStack stack) {
        return stack.has(DataComponents.ENCHANTMENTS) || stack.has(DataComponents.STORED_ENCHANTMENTS);
    }

    /** False when the candidate is already there or either one excludes the other. */
    public static boolean isEnchantmentCompatible(Collection<Holder<Enchantment>> present,
                                                  Holder<Enchantment> candidate) {
        for (Holder<Enchantment> other : present) {
            if (other.equals(candidate) || excludes(other, candidate) || excludes(candidate, other)) return false;
        }
        return true;
    }

    private static boolean excludes(Holder<Enchantment> by, Holder<Enchantment> other) {
        return other.unwrapKey().map(by.value().exclusiveSet()::contains).orElse(false);
    }
}
