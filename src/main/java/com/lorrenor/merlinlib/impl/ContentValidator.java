package com.lorrenor.merlinlib.impl;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.content.EnchantmentDraft;
import com.lorrenor.merlinlib.platform.Services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Checks at server start that every enchantment this library declared is actually usable,
 * and writes the findings to the log.
 *
 * <p>It looks for an enchantment missing from the registry, a {@code supported_items} tag
 * that is unknown or empty, a description whose translation key differs from the expected
 * one or that is not a translatable component at all, and problems in the exclusive set.
 *
 * <p>This never blocks startup and never changes what gets registered.
 */
public final class ContentValidator {

    /**
     * Read and written only inside the synchronized install, so the class lock guards it.
     */
    private static boolean installed;

    private ContentValidator() {
    }

    /** Listen for server start once. */
    public static synchronized void install() {
        // Repeated calls return here, so validate is never subscribed to server start twice.
        if (installed) return;
        installed = true;
        Services.LIFECYCLE.onServerStarted(ContentValidator::validate);
    }

    /**
     * Validate every enchantment this library has declared.
     *
     * @return the problems found, empty when everything is usable.
     */
    public static List<String> validate(MinecraftServer server) {
        List<String> problems = new ArrayList<>();
        // A null server yields an empty list, the same result as a clean pass, but nothing is
        // logged.
        if (server == null) return problems;

        Registry<Enchantment> enchantments =
                server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Registry<Item> items =
                server.registryAccess().lookupOrThrow(Registries.ITEM);

        // Only enchantments served through the library are checked; other entries in the
        // enchantment registry are ignored.
        Map<Identifier, EnchantmentDraft> served = ContentManager.current();

        for (Identifier id : served.keySet()) {
            // When this holder is missing, the generated json did not load.
            Optional<Holder.Reference<Enchantment>> holder = enchantments.get(id);
            if (holder.isEmpty()) {
                problems.add(id + ": declared through the api but absent from the enchantment"
                        + " registry, so the generated datapack entry did not load");
                // Without a holder there is no enchantment value, so the remaining checks are
                // skipped for this id.
                continue;
            }

            Enchantment enchantment = holder.get().value();

            checkLanguageKey(id, enchantment, problems);
            checkSupportedItems(id, enchantment, items, problems);
            checkExclusiveSet(id, holder.get(), enchantment, problems);
        }

        if (problems.isEmpty()) {
            Constants.LOG.info("[MerlinLib] content validation passed for {} enchantment(s)", served.size());
        } else {
            Constants.LOG.warn("[MerlinLib] content validation found {} problem(s); nothing was blocked", problems.size());
            for (String problem : problems) {
                Constants.LOG.warn("[MerlinLib] content validation: {}", problem);
            }
        }
        return problems;
    }

    private static void checkLanguageKey(Identifier id, Enchantment enchantment, List<String> problems) {
        String expected = EnchantmentDraft.defaultTranslationKey(id);
        Component description = enchantment.description();
        // A literal or other non-translatable description fails here, and the key comparison below
        // is skipped.
        if (description == null || !(description.getContents() instanceof TranslatableContents ts)) {
            problems.add(id + ": the description is not a translatable component, so neither "
                    + expected + " nor " + expected + ".desc can be looked up");
            return;
        }
        String actual = ts.getKey();
        // Only the base key is compared; the .desc key is assumed to follow from the same name.
        if (!actual.equals(expected)) {
            problems.add(id + ": the description is translated by " + actual
                    + " instead of " + expected + " (plus " + expected + ".desc)");
        }
    }

    private static void checkSupportedItems(Identifier id, Enchantment enchantment,
                                            Registry<Item> items, List<String> problems) {
        HolderSet<Item> supported = enchantment.getSupportedItems();
        if (supported == null) {
            problems.add(id + ": supported_items is missing");
            return;
        }
        // unwrapKey is present only for a tag-backed set; a direct list of items has none.
        Optional<TagKey<Item>> tag = supported.unwrapKey();
        if (tag.isEmpty()) {
            // A direct holder set only needs at least one entry.
            if (supported.size() == 0) problems.add(id + ": supported_items lists no item at all");
            return;
        }
        // A tag that does not resolve to any item means no item can carry the enchantment.
        if (!items.getTagOrEmpty(tag.get()).iterator().hasNext()) {
            problems.add(id + ": the supported_items tag " + tag.get().location()
                    + " is unknown or empty, so no item can ever carry this enchantment");
        }
    }

    private static void checkExclusiveSet(Identifier id, Holder<Enchantment> holder,
                                          Enchantment enchantment, List<String> problems) {
        HolderSet<Enchantment> exclusive = enchantment.exclusiveSet();
        if (exclusive == null) return;
        // An enchantment in its own exclusive set can never be combined with another copy of
        // itself.
        if (exclusive.contains(holder)) {
            problems.add(id + ": its exclusive set contains itself, so it can never be combined twice");
        }
        Optional<TagKey<Enchantment>> tag = exclusive.unwrapKey();
        // Only a tag-backed exclusive set is flagged when empty; an empty direct set is not
        // reported.
        if (tag.isPresent() && exclusive.size() == 0) {
            problems.add(id + ": the exclusive set tag " + tag.get().location() + " is unknown or empty");
        }
    }
}
