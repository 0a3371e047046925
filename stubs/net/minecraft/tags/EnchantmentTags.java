// Stand-in for Minecraft's net.minecraft.tags.EnchantmentTags: only what MerlinLib calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Only the curse tag is defined here, of the game's many.
 */
public final class EnchantmentTags {
    public static final TagKey<Enchantment> CURSE =
            TagKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("curse"));

    private EnchantmentTags() {
    }
}
