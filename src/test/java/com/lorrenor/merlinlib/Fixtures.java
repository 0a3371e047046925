/*
 * Builds Minecraft objects for tests: a server level over class-path resources, and registry
 * holders for mob effects and enchantments, all in the default namespace. key is shared by
 * enchantment, so exclusion sets can name enchantments built here by the same keys.
 */
package com.lorrenor.merlinlib;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

/** Minecraft state built from the stand-ins. */
public final class Fixtures {
    public static ServerLevel server() {
        // Each call makes a new server and level, so no state is shared between calls.
        return new ServerLevel(new MinecraftServer(ResourceManager.fromClassPath()));
    }

    public static Holder.Reference<MobEffect> effect(String path) {
        // The registry key is made from the name mob_effect, and each holder wraps a new MobEffect
        // under minecraft:path.
        return new Holder.Reference<>(ResourceKey.create(ResourceKey.<MobEffect>createRegistryKey(
                Identifier.withDefaultNamespace("mob_effect")), Identifier.withDefaultNamespace(path)), new MobEffect());
    }

    /**
     * The generic TagKey varargs array goes only to the holder, which the annotation asserts to
     * silence the heap-pollution warning.
     */
    @SafeVarargs
    public static Holder.Reference<Enchantment> enchantment(String path, int weight, int maxLevel, Set<Item> items,
                                                            Set<ResourceKey<Enchantment>> excludes,
                                                            TagKey<Enchantment>... tags) {
        // The name is the translatable key enchantment.minecraft.<path>, so
        // enchantment("sharpness", ...) gets key minecraft:sharpness and name key
        // enchantment.minecraft.sharpness.
        return new Holder.Reference<>(key(path), new Enchantment(Component.translatable("enchantment.minecraft." + path),
                weight, maxLevel, items, excludes), tags);
    }

    public static ResourceKey<Enchantment> key(String path) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(path));
    }
}
