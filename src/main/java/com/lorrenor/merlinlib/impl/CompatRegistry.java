/*
 * Answers whether optional mods are loaded, through the platform service. It also resolves the
 * first registered item among candidate ids, and runs integration code only when its mod is
 * present, logging runtime and linkage failures instead of letting them escape. The single
 * INSTANCE holds no state, so every call goes straight to the platform or to the registry lookup
 * it is given.
 */
package com.lorrenor.merlinlib.impl;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.api.CompatApi;
import com.lorrenor.merlinlib.platform.Services;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/**
 * Optional-mod detection plus guarded registration helpers.
 */
public final class CompatRegistry implements CompatApi {

    public static final CompatRegistry INSTANCE = new CompatRegistry();

    private CompatRegistry() {
    }

    @Override
    public boolean loaded(String modId) {
        // A null or empty id counts as not loaded without asking the platform.
        return modId != null && !modId.isEmpty() && Services.PLATFORM.isModLoaded(modId);
    }

    @Override
    public String firstLoaded(String... modIds) {
        // Candidates are tried in argument order, so the first loaded one wins; with none loaded,
        // or no arguments, the result is null.
        for (String id : modIds) {
            if (loaded(id)) return id;
        }
        return null;
    }

    @Override
    public Optional<Holder<Item>> item(HolderLookup.Provider registries, String... candidateIds) {
        if (registries == null) return Optional.empty();
        HolderLookup.RegistryLookup<Item> lookup = registries.lookupOrThrow(Registries.ITEM);
        for (String id : candidateIds) {
            Identifier location = Identifier.tryParse(id);
            // An id that does not parse is skipped, so it never stops the later candidates from
            // being tried.
            if (location == null) continue;
            Optional<Holder.Reference<Item>> hit = lookup.get(ResourceKey.create(Registries.ITEM, location));
            if (hit.isPresent()) return Optional.of(hit.get());
        }
        return Optional.empty();
    }

    @Override
    public void guarded(String modId, Runnable body) {
        if (!loaded(modId)) return;
        try {
            body.run();
        } catch (RuntimeException | LinkageError t) {
            // Losing one integration beats failing the whole load.
            Constants.LOG.error("[MerlinLib] optional link {} failed to register", modId, t);
        }
    }
}
