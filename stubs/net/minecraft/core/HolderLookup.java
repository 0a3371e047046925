// Stand-in for Minecraft's net.minecraft.core.HolderLookup: only what MerlinLib calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    /** Every element, in registration order. */
    Stream<Holder.Reference<T>> listElements();

    interface RegistryLookup<T> extends HolderLookup<T> {
        ResourceKey<? extends Registry<? extends T>> key();

        /** One registry holding these elements, keyed by their ResourceKey. */
        @SafeVarargs
        static <T> RegistryLookup<T> of(ResourceKey<? extends Registry<? extends T>> registry,
                                        Holder.Reference<T>... elements) {
            Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
            for (Holder.Reference<T> element : elements) byKey.put(element.key(), element);
            return new RegistryLookup<>() {
                @Override
                public ResourceKey<? extends Registry<? extends T>> key() {
                    return registry;
                }

                @Override
                public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
                    return Optional.ofNullable(byKey.get(key));
                }

                @Override
                public Stream<Holder.Reference<T>> listElements() {
                    return byKey.values().stream();
                }
            };
        }
    }

    interface Provider {
        /** The lookup of that registry; throws when the provider has none. */
        <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry);

        /**
         * This stub takes the lookups as varargs, where Minecraft's Provider.create takes them as
         * a Stream.
         */
        static Provider create(RegistryLookup<?>... lookups) {
            Map<ResourceKey<?>, RegistryLookup<?>> byRegistry = new LinkedHashMap<>();
            for (RegistryLookup<?> lookup : lookups) byRegistry.put(lookup.key(), lookup);
            return new Provider() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry) {
                    RegistryLookup<?> lookup = byRegistry.get(registry);
                    if (lookup == null) throw new IllegalStateException("Missing registry: " + registry.identifier());
                    return (RegistryLookup<T>) lookup;
                }
            };
        }
    }
}
