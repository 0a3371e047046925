package com.lorrenor.merlinlib.impl;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.api.EvolutionApi;
import com.lorrenor.merlinlib.api.EvolutionRule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * The built-in {@link EvolutionApi} implementation.
 *
 * <p>Rules are kept in registration order and excluded enchantments in their own insertion order.
 */
public final class EvolutionRegistry implements EvolutionApi {

    /**
     * Single shared instance; the private constructor keeps every caller on the same rule and
     * exclusion sets.
     */
    public static final EvolutionRegistry INSTANCE = new EvolutionRegistry();

    /** Upper bound of a transmutation's strength; the rolled level is scaled against it. */
    private static final int MAX_STRENGTH = 30;

    private final List<EvolutionRule> rules = new ArrayList<>();
    private final Set<Identifier> excluded = new LinkedHashSet<>();

    private EvolutionRegistry() {
    }

    @Override
    public void register(EvolutionRule rule) {
        // Duplicates are detected by source alone, so a second rule with the same source but a
        // different target is still rejected.
        for (EvolutionRule existing : rules) {
            if (existing.from().equals(rule.from())) {
                // The first rule for a source wins; later ones are logged and dropped.
                Constants.LOG.warn("[MerlinLib] evolution rule for {} already exists; {} was ignored",
                        rule.from(), rule.to());
                return;
            }
        }
        rules.add(rule);
    }

    @Override
    public List<EvolutionRule> rules() {
        // An immutable snapshot, so later registrations do not show up in a list already handed
        // out.
        return List.copyOf(rules);
    }

    @Override
    public void exclude(Identifier... enchantments) {
        for (Identifier enchantment : enchantments) {
            // Null entries are skipped, and repeated identifiers collapse in the set.
            if (enchantment != null) excluded.add(enchantment);
        }
    }

    @Override
    public EvolutionRule match(ItemStack input, HolderLookup.Provider registries) {
        if (input == null || input.isEmpty() || rules.isEmpty()) return null;

        // This reads the same component that write() later replaces, so books and ordinary items
        // are matched alike.
        ItemEnchantments carried = EnchantmentHelper.getEnchantmentsForCrafting(input);
        if (carried.isEmpty()) return null;

        HolderLookup.RegistryLookup<Enchantment> lookup =
                registries.lookupOrThrow(Registries.ENCHANTMENT);

        // Rules are tried in registration order, so when a stack carries several sources the
        // earliest registered rule wins.
        for (EvolutionRule rule : rules) {
            Optional<Holder.Reference<Enchantment>> source = lookup.get(key(rule.from()));
            // A source missing from this world's registry is skipped rather than failing the
            // match.
            if (source.isPresent() && carried.getLevel(source.get()) > 0) {
                return rule;
            }
        }
        return null;
    }

    @Override
    public Outcome roll(EvolutionRule rule, RandomSource random) {
        // One draw in [0, 1) is split into bands. With evolve 0.2 and transmute 0.3, a draw below
        // 0.2 evolves, 0.2 up to 0.5 transmutes, and the rest fails. If the chances sum to 1 or
        // more, failure never occurs.
        float draw = random.nextFloat();
        if (draw < rule.evolveChance()) return Outcome.EVOLVED;
        if (draw < rule.evolveChance() + rule.transmuteChance()) return Outcome.TRANSMUTED;
        return Outcome.FAILED;
    }

    @Override
    public boolean applyEvolution(ItemStack stack, EvolutionRule rule, HolderLookup.Provider registries) {
        HolderLookup.RegistryLookup<Enchantment> lookup =
                registries.lookupOrThrow(Registries.ENCHANTMENT);

        Optional<Holder.Reference<Enchantment>> target = lookup.get(key(rule.to()));
        if (target.isEmpty()) {
            // An unregistered target leaves the stack untouched.
            Constants.LOG.warn("[MerlinLib] evolution target {} is not registered; the roll was discarded",
                    rule.to());
            return false;
        }

        // The evolved level follows the level the item carried, capped at the target's maximum.
        int level = Math.max(1, Math.min(target.get().value().getMaxLevel(),
                carriedLevel(stack, rule, lookup)));

        // For example, a source at level 4 with a target maximum of 3 gives level 3. A missing
        // source level gives 1.
        return write(stack, mutable -> {
            // The source is removed and the target added in one mutation.
            Optional<Holder.Reference<Enchantment>> source = lookup.get(key(rule.from()));
            // Level zero drops the entry. The removal runs before the target is set, so a rule
            // whose source and target are the same still ends with the target.
            source.ifPresent(holder -> mutable.set(holder, 0));
            mutable.set(target.get(), level);
        });
    }

    @Override
    public boolean applyTransmutation(ItemStack stack, int strength, HolderLookup.Provider registries,
                                      RandomSource random) {
        return applyTransmutation(stack, null, strength, registries, random);
    }

    @Override
    public boolean applyTransmutation(ItemStack stack, EvolutionRule rule, int strength,
                                      HolderLookup.Provider registries, RandomSource random) {
        // A stack that cannot hold enchantments reports failure instead of staying silently unchanged.
        if (!EnchantmentHelper.canStoreEnchantments(stack)) return false;

        HolderLookup.RegistryLookup<Enchantment> lookup =
                registries.lookupOrThrow(Registries.ENCHANTMENT);

        List<Holder.Reference<Enchantment>> pool = new ArrayList<>();
        int totalWeight = 0;
        boolean book = stack.is(Items.ENCHANTED_BOOK);
        ItemEnchantments carried = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        // Used both to skip enchantments already present and to test compatibility.
        Set<Holder<Enchantment>> owned = new HashSet<>(carried.keySet());

        // Registry order fixes where each candidate sits in the weighted walk below.
        for (Holder.Reference<Enchantment> candidate : lookup.listElements().toList()) {
            if (!isEligible(candidate, stack, owned, book)) continue;
            pool.add(candidate);
            // Zero or negative weight still counts as one.
            totalWeight += Math.max(1, candidate.value().getWeight());
        }
        if (pool.isEmpty() || totalWeight <= 0) return false;

        // Both loops must weigh candidates identically. With weights 10, 5 and 1 (total 16), picks
        // 0 to 9 take the first, 10 to 14 the second, and 15 the third.
        int pick = random.nextInt(totalWeight);
        // Only a fallback; since the pick is below the total, the walk always breaks on some
        // candidate.
        Holder.Reference<Enchantment> chosen = pool.get(0);
        for (Holder.Reference<Enchantment> candidate : pool) {
            pick -= Math.max(1, candidate.value().getWeight());
            if (pick < 0) {
                chosen = candidate;
                break;
            }
        }

        int level = levelFor(chosen.value(), strength);

        // When a rule is given, its source is removed along with adding the rolled enchantment.
        Optional<Holder.Reference<Enchantment>> source =
                rule == null ? Optional.empty() : lookup.get(key(rule.from()));
        // A copy for the lambda, which needs effectively final values; chosen is reassigned in the
        // loop.
        Holder.Reference<Enchantment> picked = chosen;

        return write(stack, mutable -> {
            // Removing a source the stack does not carry changes nothing.
            source.ifPresent(holder -> mutable.set(holder, 0));
            mutable.set(picked, level);
        });
    }

    /** Whether an enchantment may be rolled onto this stack. */
    private boolean isEligible(Holder.Reference<Enchantment> candidate, ItemStack stack,
                               Set<Holder<Enchantment>> owned, boolean book) {
        // A holder without a key cannot be matched against the exclusions, so it skips that check.
        ResourceKey<Enchantment> key = candidate.unwrapKey().orElse(null);
        if (key != null && excluded.contains(key.identifier())) return false;

        // Rolling an enchantment the stack already has would change nothing.
        if (owned.contains(candidate)) return false;

        // Curses are never rolled.
        if (candidate.is(EnchantmentTags.CURSE)) return false;

        // A book may hold any enchantment; other items must be enchantable by it. Either way the
        // candidate must be compatible with what the stack already carries.
        if (!book && !candidate.value().canEnchant(stack)) return false;

        // The candidate must be compatible with every enchantment already owned.
        return EnchantmentHelper.isEnchantmentCompatible(owned, candidate);
    }

    /**
     * Scales the strength, clamped to 1..{@link #MAX_STRENGTH}, onto the enchantment's level range.
     */
    private static int levelFor(Enchantment enchantment, int strength) {
        // For example, strength 15 on a maximum of 5 gives 2.5, which rounds to 3. Strength 1
        // gives 0, raised to 1. Strength 45 is clamped to 30 and gives 5.
        int clamped = Math.max(1, Math.min(MAX_STRENGTH, strength));
        int scaled = Math.round(clamped * (float) enchantment.getMaxLevel() / (float) MAX_STRENGTH);
        return Math.max(1, Math.min(enchantment.getMaxLevel(), scaled));
    }

    /** The level the stack actually carries of the rule's source, defaulting to one. */
    private static int carriedLevel(ItemStack stack, EvolutionRule rule,
                                    HolderLookup.RegistryLookup<Enchantment> lookup) {
        Optional<Holder.Reference<Enchantment>> source = lookup.get(key(rule.from()));
        ItemEnchantments carried = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        // An absent source or a zero level both count as level 1.
        return source.map(enchantment -> Math.max(1, carried.getLevel(enchantment))).orElse(1);
    }

    /** Applies one mutation to the stack's own enchantments, in whichever component owns them. */
    private static boolean write(ItemStack stack, Consumer<ItemEnchantments.Mutable> edit) {
        // Checked again here because every mutation path goes through this method.
        if (!EnchantmentHelper.canStoreEnchantments(stack)) return false;

        // Starts from the current enchantments, so entries the edit does not touch are kept.
        ItemEnchantments.Mutable mutable =
                new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(stack));
        edit.accept(mutable);
        ItemEnchantments result = mutable.toImmutable();

        // Enchanted books keep their enchantments in the stored component.
        if (stack.is(Items.ENCHANTED_BOOK)) {
            stack.set(DataComponents.STORED_ENCHANTMENTS, result);
        } else {
            stack.set(DataComponents.ENCHANTMENTS, result);
        }
        return true;
    }

    private static ResourceKey<Enchantment> key(Identifier id) {
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }

    /** Removes all rules and exclusions. */
    public void clear() {
        rules.clear();
        excluded.clear();
    }
}
