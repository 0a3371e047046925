/*
 * Tests the potion API's registry of potion builders keyed by id, and its helper that builds
 * translation keys. register returns the existing builder when an id is repeated, potionFor
 * returns null for an unknown id, and registeredIds lists ids in registration order in an
 * unmodifiable view.
 */
package com.lorrenor.merlinlib.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class PotionApiTest {
    private final PotionApi potions = MerlinApi.potions();

    @Test
    void registeredPotionsAreFoundListedAndNamedWithoutTheirOwnNamespace() {
        Identifier swift = Identifier.fromNamespaceAndPath("t_potion", "swift");
        Identifier calm = Identifier.fromNamespaceAndPath("t_potion", "calm");
        PotionBuilder built = potions.register(swift);
        assertEquals(swift, built.id());
        assertSame(built, potions.register(swift));
        potions.register(calm);
        assertSame(built, potions.potionFor(swift));
        assertNull(potions.potionFor(Identifier.fromNamespaceAndPath("t_potion", "never")));
        List<Identifier> ids = new ArrayList<>(potions.registeredIds());
        // Only the adjacency of the two ids is checked, not their absolute positions in the list.
        assertEquals(ids.indexOf(swift) + 1, ids.indexOf(calm));
        assertThrows(UnsupportedOperationException.class, () -> potions.registeredIds().add(calm));
        // When the id's namespace equals the given one, only the path follows the key prefix for
        // each of the four potion item kinds.
        assertEquals(List.of("item.minecraft.potion.effect.swift", "item.minecraft.splash_potion.effect.swift",
                        "item.minecraft.lingering_potion.effect.swift", "item.minecraft.tipped_arrow.effect.swift"),
                PotionApi.translationKeys("t_potion", "t_potion:swift"));
        // A namespace that differs, even by a single letter, is kept in full in the key.
        assertEquals("item.minecraft.potion.effect.t_potions:swift",
                PotionApi.translationKeys("t_potion", "t_potions:swift").get(0));
    }
}
