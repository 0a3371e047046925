/*
 * Tests the compat API's checks for loaded mods, its item lookup across several candidate ids, and
 * its guarded runner. Mod ids are added to the shared ModList with a t_compat prefix so they stay
 * apart from other tests. The guarded test checks that a link runs only when its mod is loaded. It
 * also checks that an IllegalStateException or NoClassDefFoundError thrown by the link is
 * contained, while an InternalError still escapes.
 */
package com.lorrenor.merlinlib.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.item.Item;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.Test;

class CompatApiTest {
    private final CompatApi compat = MerlinApi.compat();

    @Test
    void detectsLoadedModsAndResolvesTheirItems() {
        ModList.get().add("t_compat_one");
        ModList.get().add("t_compat_two");
        assertTrue(compat.loaded("t_compat_one"));
        assertFalse(compat.loaded("t_compat_absent"));
        assertTrue(compat.loadedAny("t_compat_absent", "t_compat_two"));
        assertFalse(compat.loadedAny("t_compat_absent"));
        // firstLoaded goes through its arguments in order and passes over the absent id and the
        // null. The answer is t_compat_two, even though t_compat_one is also loaded, because
        // t_compat_two comes first.
        assertEquals("t_compat_two", compat.firstLoaded("t_compat_absent", null, "t_compat_two", "t_compat_one"));
        assertNull(compat.firstLoaded("t_compat_absent"));
        Holder.Reference<Item> gem = new Holder.Reference<>(
                ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("t_compat_one", "gem")),
                new Item(new Item.Properties()));
        // The provider holds only the ITEM registry, with the single gem entry in it.
        HolderLookup.Provider registries = HolderLookup.Provider.create(HolderLookup.RegistryLookup.of(Registries.ITEM, gem));
        // Candidates are tried in order: the malformed string and the id with no registered item
        // are skipped, and the first id that resolves yields the holder.
        assertEquals(Optional.of(gem), compat.item(registries, "Not An Id!", "t_compat_absent:gem", "t_compat_one:gem"));
        assertEquals(Optional.empty(), compat.item(registries, "t_compat_absent:gem"));
    }

    @Test
    void guardedRunsTheLinkOnlyWhenItsModIsLoadedAndContainsRuntimeAndLinkageFailures() {
        ModList.get().add("t_compat_guarded");
        AtomicInteger runs = new AtomicInteger();
        compat.guarded("t_compat_guarded", runs::incrementAndGet);
        compat.guarded("t_compat_absent", runs::incrementAndGet);
        assertEquals(1, runs.get());
        compat.guarded("t_compat_guarded", () -> {
            throw new IllegalStateException("test: a failing link");
        });
        compat.guarded("t_compat_guarded", () -> {
            throw new NoClassDefFoundError("test/MissingClass");
        });
        assertThrows(InternalError.class, () -> compat.guarded("t_compat_guarded", () -> {
            throw new InternalError("test: not contained");
        }));
    }

}
