// Stand-in for Minecraft's net.minecraft.resources.ResourceKey: only what MerlinLib calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** A registry name plus an id in it. */
public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    private static final Identifier ROOT = Identifier.withDefaultNamespace("root");

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        return new ResourceKey<>(registry.identifier(), id);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier name) {
        return new ResourceKey<>(ROOT, name);
    }
}
