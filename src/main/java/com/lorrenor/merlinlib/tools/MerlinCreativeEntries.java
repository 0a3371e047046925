/*
 * Names the creative tab's registry key and builds what it lists: one enchanted book per
 * enchantment, each at that enchantment's top level.
 */
package com.lorrenor.merlinlib.tools;

import com.lorrenor.merlinlib.Constants;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * What Merlin's creative tab lists.
 */
public final class MerlinCreativeEntries {

    /**
     * Key in the creative-tab registry, namespace from Constants.MOD_ID and path merlinlib;
     * content events for any other tab key get no books.
     */
    public static final ResourceKey<CreativeModeTab> TAB = ResourceKey.create(Registries.CREATIVE_MODE_TAB,
            Identifier.fromNamespaceAndPath(Constants.MOD_ID, "merlinlib"));

    private MerlinCreativeEntries() {
    }

    /** One enchanted book per enchantment of the registry, at its maximum level, in registry order. */
    public static List<ItemStack> enchantedBooks(HolderLookup.Provider holders) {
        // lookupOrThrow fails when the provider has no enchantment registry; otherwise each listed
        // holder becomes one book at its getMaxLevel, so an enchantment with maximum level 5, such
        // as sharpness in the tests, yields one book holding sharpness 5.
        return holders.lookupOrThrow(Registries.ENCHANTMENT).listElements()
                .map(enchantment -> EnchantmentHelper.createBook(
                        new EnchantmentInstance(enchantment, enchantment.value().getMaxLevel())))
                .toList();
    }
}
