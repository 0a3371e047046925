/*
 * Stores villager trades in a concurrent map of per-profession buckets, keyed by a normalised
 * profession string. Registration drops trades with a null or empty result, no profession, or a
 * full registry. Every query copies the relevant buckets, sorts the copy with ORDER and returns an
 * unmodifiable list.
 */
package com.lorrenor.merlinlib.impl;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.api.TradeApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Store of {@link TradeApi.Trade} entries.
 *
 * <p>Entries are kept in profession buckets. Listings are sorted by profession, then level.
 */
public final class TradeRegistry {

    public static final TradeRegistry INSTANCE = new TradeRegistry();

    /** Upper bound on the total number of registered trades. */
    private static final int MAX_ENTRIES = 4096;

    /**
     * Profession order is the string order of the normalised key, and levels ascend. The sort is
     * stable, so trades that tie keep their registration order.
     */
    private static final Comparator<TradeApi.Trade> ORDER =
            Comparator.comparing((TradeApi.Trade trade) -> professionKey(trade.profession()))
                    .thenComparingInt(TradeApi.Trade::level);

    /**
     * Buckets are copy-on-write lists, so a query that iterates a bucket sees a snapshot even
     * while another thread appends to it.
     */
    private final Map<String, List<TradeApi.Trade>> byProfession = new ConcurrentHashMap<>();

    private TradeRegistry() {
    }

    public void register(TradeApi.Trade trade) {
        if (trade == null || trade.result().isEmpty()) {
            Constants.LOG.warn("[MerlinLib] a villager trade was ignored: it has no result item");
            return;
        }
        String profession = professionKey(trade.profession());
        if (profession.isEmpty()) {
            Constants.LOG.warn("[MerlinLib] a villager trade was ignored: it names no profession");
            return;
        }
        // size() walks every bucket on each call, so the cap counts trades across all professions,
        // not per profession.
        if (size() >= MAX_ENTRIES) {
            Constants.LOG.warn("[MerlinLib] the villager trade registry is full; {} was ignored", profession);
            return;
        }
        // computeIfAbsent creates a missing bucket atomically, so the first trade for a profession
        // never replaces a bucket made concurrently.
        byProfession.computeIfAbsent(profession, key -> new CopyOnWriteArrayList<>()).add(trade);
    }

    /**
     * The map's bucket order is unspecified; sorting the merged list with ORDER restores
     * profession-then-level order.
     */
    public List<TradeApi.Trade> all() {
        List<TradeApi.Trade> out = new ArrayList<>();
        for (List<TradeApi.Trade> bucket : byProfession.values()) out.addAll(bucket);
        out.sort(ORDER);
        return List.copyOf(out);
    }

    /**
     * The argument is normalised the same way as on registration, so "minecraft:farmer" and
     * "FARMER" both reach the "farmer" bucket.
     */
    public List<TradeApi.Trade> ofProfession(String profession) {
        List<TradeApi.Trade> bucket = byProfession.get(professionKey(profession));
        if (bucket == null) return List.of();
        List<TradeApi.Trade> out = new ArrayList<>(bucket);
        out.sort(ORDER);
        return List.copyOf(out);
    }

    public List<TradeApi.Trade> ofProfession(String profession, int level) {
        List<TradeApi.Trade> out = new ArrayList<>();
        for (TradeApi.Trade trade : ofProfession(profession)) {
            // A level of zero or less disables the filter and returns the whole profession; level
            // 2 keeps only level-2 trades.
            if (level <= 0 || trade.level() == level) out.add(trade);
        }
        return List.copyOf(out);
    }

    public List<String> professions() {
        List<String> out = new ArrayList<>(byProfession.keySet());
        out.sort(Comparator.naturalOrder());
        return List.copyOf(out);
    }

    public int size() {
        int total = 0;
        for (List<TradeApi.Trade> bucket : byProfession.values()) total += bucket.size();
        return total;
    }

    /** Empties the registry. */
    public void clear() {
        byProfession.clear();
    }

    private static String professionKey(String profession) {
        // A null profession becomes the empty key, which register rejects.
        if (profession == null) return "";
        String key = profession.trim().toLowerCase(Locale.ROOT);
        // For example, " Minecraft:Farmer " becomes "farmer", while "mod:smith" keeps its
        // namespace.
        return key.startsWith("minecraft:") ? key.substring("minecraft:".length()) : key;
    }
}
