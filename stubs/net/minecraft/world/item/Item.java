// Stand-in for Minecraft's net.minecraft.world.item.Item: only what MerlinLib calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class Item {
    /** The data every new stack of this item starts with. */
    final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        components = Map.copyOf(properties.components);
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();

        /** As in the game, every item can hold enchantments unless told otherwise. */
        public Properties() {
            components.put(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        }

        /** Sets a default component; a null value removes it. */
        public <T> Properties component(DataComponentType<T> type, T value) {
            if (value == null) components.remove(type);
            else components.put(type, value);
            return this;
        }
    }
}
