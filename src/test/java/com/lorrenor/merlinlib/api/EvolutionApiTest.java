/*
 * Tests the evolution API, where a rule maps one enchantment on an item to another and a roll
 * decides whether the item evolves, transmutes or fails. The fixture builds a small enchantment
 * registry: sharpness and smite, where smite excludes sharpness; mending, with no supported items;
 * knockback with weight 0; a curse; and frost_walker. Before each test the shared
 * EvolutionRegistry is cleared and frost_walker is then excluded. with() writes enchantments into
 * STORED_ENCHANTMENTS for enchanted books and into ENCHANTMENTS otherwise. fixed() returns a
 * RandomSource whose draws never change, so picks and roll bands are deterministic.
 */
package com.lorrenor.merlinlib.api;

import static com.lorrenor.merlinlib.Fixtures.enchantment;
import static com.lorrenor.merlinlib.api.EvolutionApi.Outcome.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.Fixtures;
import com.lorrenor.merlinlib.impl.EvolutionRegistry;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import org.junit.jupiter.api.*;

class EvolutionApiTest {
    private final EvolutionApi evo = MerlinApi.evolution();
    private final Item sword = new Item(new Item.Properties());
    /**
     * Arguments are path, weight, maximum level, supported items and exclusive keys, as the
     * weights and level caps asserted below show.
     */
    private final Holder.Reference<Enchantment> sharpness = enchantment("sharpness", 10, 5, Set.of(sword), Set.of());
    private final Holder.Reference<Enchantment> smite =
            enchantment("smite", 5, 3, Set.of(sword), Set.of(Fixtures.key("sharpness")));
    private final Holder.Reference<Enchantment> mending = enchantment("mending", 10, 1, Set.of(), Set.of());
    private final Holder.Reference<Enchantment> knockback = enchantment("knockback", 0, 5, Set.of(sword), Set.of());
    private final HolderLookup.Provider registries = HolderLookup.Provider.create(HolderLookup.RegistryLookup.of(
            Registries.ENCHANTMENT, sharpness, smite, mending, knockback,
            enchantment("vanishing_curse", 10, 1, Set.of(sword), Set.of(), EnchantmentTags.CURSE),
            enchantment("frost_walker", 10, 2, Set.of(sword), Set.of())));

    @BeforeEach
    void empty() {
        // The registry is a shared singleton, so clearing it first keeps rules from leaking
        // between tests.
        EvolutionRegistry.INSTANCE.clear();
        evo.exclude(Identifier.withDefaultNamespace("frost_walker"));
    }

    private static EvolutionRule rule(String from, String to, float evolve, float transmute) {
        return new EvolutionRule(Identifier.withDefaultNamespace(from), Identifier.withDefaultNamespace(to),
                evolve, transmute, 0, 20);
    }

    @SafeVarargs
    private static ItemStack with(Item item, int level, Holder<Enchantment>... enchantments) {
        ItemStack stack = new ItemStack(item);
        ItemEnchantments.Mutable m = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        // Every listed enchantment gets the same level.
        for (Holder<Enchantment> e : enchantments) m.set(e, level);
        stack.set(item == Items.ENCHANTED_BOOK ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS,
                m.toImmutable());
        return stack;
    }

    /**
     * Every nextInt returns pick whatever the bound, and nextFloat and nextDouble both return
     * draw.
     */
    private static RandomSource fixed(double draw, int pick) {
        return new RandomSource() {
            public int nextInt(int bound) {
                return pick;
            }

            public float nextFloat() {
                return (float) draw;
            }

            public double nextDouble() {
                return draw;
            }
        };
    }

    @Test
    void registerMatchRollAndApplyOnAToolAndABook() {
        EvolutionRule rule = rule("sharpness", "smite", 1F, 0F);
        evo.register(rule);
        assertEquals(List.of(rule), evo.rules());
        ItemStack tool = with(sword, 4, sharpness);
        // match finds the rule whose source enchantment is on the stack, and finds nothing for a
        // bare sword.
        assertSame(rule, evo.match(tool, registries));
        assertNull(evo.match(new ItemStack(sword), registries));
        // With an evolve chance of 1, every draw falls in the evolve band, so the seed 7 does not
        // matter.
        assertEquals(EVOLVED, evo.roll(rule, RandomSource.create(7)));
        assertTrue(evo.applyEvolution(tool, rule, registries));
        assertEquals(Set.of(smite), tool.getEnchantments().keySet());
        // The carried level 4 is cut down to smite's maximum of 3.
        assertEquals(3, tool.getEnchantments().getLevel(smite));
        // Not sharpness (smite excludes it), the curse, mending (not for swords) or frost (excluded).
        assertTrue(evo.applyTransmutation(tool, 15, registries, fixed(0, 0)));
        // With strength 15, knockback is added at level 3 of its maximum 5.
        assertEquals(3, tool.getEnchantments().getLevel(knockback));
        ItemStack book = with(Items.ENCHANTED_BOOK, 1, sharpness);
        // On a book, mending is a candidate even though it supports no items, and with pick 0 it
        // is chosen.
        assertTrue(evo.applyTransmutation(book, 30, registries, fixed(0, 0)));
        // The new entry joins sharpness in STORED_ENCHANTMENTS, and the book gains no ordinary
        // enchantments.
        assertEquals(Set.of(sharpness, mending), book.get(DataComponents.STORED_ENCHANTMENTS).keySet());
        assertTrue(book.getEnchantments().isEmpty());
    }

    @Test
    void transmutationWeighsCandidatesScalesLevelsAndRemovesAGivenSource() {
        // On a book: mending (weight 10), then knockback (weight 0 counts as 1); {pick, strength, knockback level}
        for (int[] c : new int[][] {{9, 30, 0}, {10, 1, 1}, {10, 15, 3}, {10, 45, 5}}) {
            ItemStack book = with(Items.ENCHANTED_BOOK, 1, sharpness);
            evo.applyTransmutation(book, c[1], registries, fixed(0, c[0]));
            ItemEnchantments stored = book.get(DataComponents.STORED_ENCHANTMENTS);
            assertEquals(List.of(c[0] == 9 ? 1 : 0, c[2]), List.of(stored.getLevel(mending), stored.getLevel(knockback)));
        }
        ItemStack tool = with(sword, 2, sharpness);
        // The overload that takes a rule removes the rule's source, so sharpness is gone and, with
        // pick 0, knockback is added.
        assertTrue(evo.applyTransmutation(tool, rule("sharpness", "smite", 1F, 0F), 30, registries, fixed(0, 0)));
        assertEquals(Set.of(knockback), tool.getEnchantments().keySet());
    }

    @Test
    void nothingToRollOrNowhereToWrite() {
        ItemStack full = with(sword, 1, knockback, sharpness);
        // Every other entry is excluded, unsupported or a curse, so nothing is added and the stack
        // keeps exactly its two enchantments.
        assertFalse(evo.applyTransmutation(full, 30, registries, fixed(0, 0)));
        assertEquals(Set.of(knockback, sharpness), full.getEnchantments().keySet());
        // An item whose properties set the ENCHANTMENTS component to null gives transmutation
        // nowhere to write.
        ItemStack plain = new ItemStack(new Item(new Item.Properties().component(DataComponents.ENCHANTMENTS, null)));
        assertFalse(evo.applyTransmutation(plain, 30, registries, fixed(0, 0)));
    }

    @Test
    void rulesMatchInRegistrationOrderAndTheFirstPerSourceWins() {
        List<EvolutionRule> rules = List.of(rule("ghost", "smite", 1F, 0F), rule("knockback", "smite", 1F, 0F),
                rule("knockback", "mending", 1F, 0F), rule("sharpness", "smite", 1F, 0F));
        rules.forEach(evo::register);
        // The ghost rule is kept even though no such enchantment exists, while the second
        // knockback rule is dropped because a rule for that source came first.
        assertEquals(List.of(rules.get(0), rules.get(1), rules.get(3)), evo.rules());
        // With both sharpness and knockback on the stack, the knockback rule registered earlier is
        // matched, not the sharpness one.
        assertSame(rules.get(1), evo.match(with(sword, 1, sharpness, knockback), registries));
    }

    @Test
    void evolvedLevelFollowsTheCarriedLevelOrDefaultsToOne() {
        ItemStack tool = with(sword, 2, sharpness);
        evo.applyEvolution(tool, rule("sharpness", "knockback", 1F, 0F), registries);
        evo.applyEvolution(tool, rule("mending", "smite", 1F, 0F), registries);
        // Sharpness at level 2 becomes knockback at 2. The mending rule's source is absent, yet
        // smite is still added at the default level 1.
        assertEquals(List.of(2, 1), List.of(tool.getEnchantments().getLevel(knockback), tool.getEnchantments().getLevel(smite)));
    }

    @Test
    void oneDrawIsSplitIntoBandsAndTheScaleIsClamped() {
        EvolutionRule rule = rule("sharpness", "smite", 0.3F, 0.2F);
        // With evolve 0.3 and transmute 0.2, one draw is split into bands: 0.29 evolves below 0.3,
        // 0.49 transmutes below 0.5, and 0.51 fails.
        assertEquals(List.of(EVOLVED, TRANSMUTED, FAILED), List.of(evo.roll(rule, fixed(0.29, 0)),
                evo.roll(rule, fixed(0.49, 0)), evo.roll(rule, fixed(0.51, 0))));
        // A scale multiplies both chances. At 0.5 the bands end at 0.15 and 0.25, giving evolve,
        // transmute and fail for draws 0.1, 0.2 and 0.3. Scale 2 is clamped to 1, so draw 0.4
        // transmutes. Scale -1 is clamped to 0, so even draw 0 fails.
        assertEquals(List.of(EVOLVED, TRANSMUTED, FAILED, TRANSMUTED, FAILED), List.of(evo.roll(rule, 0.5F, fixed(0.1, 0)),
                evo.roll(rule, 0.5F, fixed(0.2, 0)), evo.roll(rule, 0.5F, fixed(0.3, 0)),
                evo.roll(rule, 2F, fixed(0.4, 0)), evo.roll(rule, -1F, fixed(0, 0))));
    }
}
