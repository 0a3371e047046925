/*
 * Keeps potions by id in registration order behind synchronized methods. register creates a
 * PotionBuilder the first time it sees an id, and potionFor looks one up. registeredIds returns a
 * read-only copy of the ids.
 */
package com.lorrenor.merlinlib.impl;

import com.lorrenor.merlinlib.api.PotionApi;
import com.lorrenor.merlinlib.api.PotionBuilder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

/**
 * The potions registered through {@link PotionApi}, in registration order.
 */
public final class PotionRegistry implements PotionApi {

    public static final PotionRegistry INSTANCE = new PotionRegistry();

    private final Map<Identifier, PotionBuilder> potions = new LinkedHashMap<>();

    private PotionRegistry() {
    }

    @Override
    public synchronized PotionBuilder register(Identifier id) {
        // A duplicate id returns the first builder and adds nothing.
        return potions.computeIfAbsent(id, PotionBuilder::new);
    }

    @Override
    public synchronized PotionBuilder potionFor(Identifier id) {
        // Returns null for an id never registered.
        return potions.get(id);
    }

    @Override
    public synchronized Set<Identifier> registeredIds() {
        // Copied first, so later registrations do not show in a set already returned.
        return Collections.unmodifiableSet(new LinkedHashSet<>(potions.keySet()));
    }
}
