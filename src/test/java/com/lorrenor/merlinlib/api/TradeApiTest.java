/*
 * Exercises TradeApi's registry. register stores trades under a normalised profession name, and
 * trades, professions, size and clear read or reset it. The registry comes from MerlinApi.trades()
 * and keeps its contents between tests, so each test starts from clear().
 */
package com.lorrenor.merlinlib.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class TradeApiTest {
    private final TradeApi trades = MerlinApi.trades();
    private final ItemStack bread = new ItemStack(new Item(new Item.Properties()));

    @BeforeEach
    void empty() {
        trades.clear();
    }

    private static List<Integer> levels(List<TradeApi.Trade> list) {
        return list.stream().map(TradeApi.Trade::level).toList();
    }

    /**
     * Registers bread as the cost, with maxUses 12 and xp 5, so only the profession, level and
     * result vary.
     */
    private void add(String profession, int level, ItemStack result) {
        trades.register(profession, level, bread, result, 12, 5);
    }

    @Test
    void registersAndListsByProfessionAndLevel() {
        add("minecraft:farmer", 2, bread);
        add("minecraft:farmer", 1, bread);
        add("mymod:warrior", 1, bread);
        assertEquals(3, trades.size());
        // Listings come back sorted by level, whatever order they were registered in.
        assertEquals(List.of(1, 2), levels(trades.trades("farmer")));
        assertEquals(List.of(2), levels(trades.trades("farmer", 2)));
        // A level of 0 lists every level.
        assertEquals(List.of(1, 2), levels(trades.trades("farmer", 0)));
        // The vanilla namespace is dropped from names, while a mod's namespace is kept.
        assertEquals(List.of("farmer", "mymod:warrior"), trades.professions());
        // The full list is grouped in professions() order, and each group is sorted by level.
        assertEquals(List.of(1, 2, 1), levels(trades.trades()));
        trades.clear();
        assertEquals(List.of(0, 0), List.of(trades.size(), trades.professions().size()));
    }

    @Test
    void professionNamesAreNormalised() {
        // Spaces are trimmed and case is lowered, so this name joins plain farmer, while
        // mymod:farmer stays separate.
        add("  Minecraft:Farmer ", 1, bread);
        add("mymod:farmer", 1, bread);
        assertEquals(List.of(1, 1), List.of(trades.trades("FARMER").size(), trades.trades("minecraft:farmer").size()));
        assertEquals(List.of("farmer", "mymod:farmer"), trades.professions());
        add("minecraft:farmer", 2, bread);
        add("Farmer", 3, bread);
        assertEquals(List.of(1, 2, 3), levels(trades.trades("farmer")), "level order across spellings");
    }

    @Test
    void badTradesAreIgnoredAndValuesNormalised() {
        // Each of these is refused: an empty result, a null result, a blank profession, a null
        // profession and a null trade. That is why size stays 0.
        add("farmer", 1, ItemStack.EMPTY);
        add("farmer", 1, null);
        add("   ", 1, bread);
        add(null, 1, bread);
        trades.register(null);
        assertEquals(0, trades.size());
        // A null cost becomes ItemStack.EMPTY, maxUses 0 is raised to 1, and a negative xp is
        // raised to 0.
        trades.register("farmer", 3, null, bread, 0, -5);
        TradeApi.Trade trade = trades.trades().get(0);
        assertEquals(List.of(ItemStack.EMPTY, 1, 0), List.of(trade.cost(), trade.maxUses(), trade.xp()));
    }
}
