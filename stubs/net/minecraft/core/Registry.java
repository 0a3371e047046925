// Stand-in for Minecraft's net.minecraft.core.Registry: only what MerlinLib calls.
package net.minecraft.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> entries = new LinkedHashMap<>();

    /** The value registered under the id, or null. */
    public T getValue(Identifier id) {
        return id == null ? null : entries.get(id);
    }

    /** Every registered id, in registration order. */
    public Set<Identifier> keySet() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.entries.put(id, value);
        return value;
    }
}
