/*
 * Singleton facade for villager trades: it wraps arguments in a normalized Trade record and
 * forwards every registration, query and clear to TradeRegistry.INSTANCE.
 */
package com.lorrenor.merlinlib.api;

import com.lorrenor.merlinlib.impl.TradeRegistry;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * 村民交易注册表。所有调用都转交给 {@link TradeRegistry}。
 */
public final class TradeApi {

    public static final TradeApi INSTANCE = new TradeApi();

    private TradeApi() {
    }

    /**
     * 一笔交易的定义。
     *
     * @param profession 职业注册名的字符串形式，形如 {@code "mymod:warrior"}；null 视为空串
     * @param level      生效村民等级
     * @param cost       需要的物品，作为 ItemStack（数量即所需数量）；null 视为空
     * @param result     换出的物品；null 视为空
     * @param maxUses    最大交易次数，至少为 1
     * @param xp         给村民加的经验，不小于 0
     */
    public record Trade(String profession,
                        int level,
                        ItemStack cost,
                        ItemStack result,
                        int maxUses,
                        int xp) {
        /**
         * Normalizes on construction, so no Trade holds a null profession, cost or result: maxUses
         * 0 becomes 1, xp -5 becomes 0, and a null profession becomes an empty string. Level is
         * left as given.
         */
        public Trade {
            profession = profession == null ? "" : profession;
            cost = cost == null ? ItemStack.EMPTY : cost;
            result = result == null ? ItemStack.EMPTY : result;
            maxUses = Math.max(1, maxUses);
            xp = Math.max(0, xp);
        }
    }

    public void register(String profession, int level, ItemStack cost, ItemStack result,
                         int maxUses, int xp) {
        // The record is built first, so this six-argument form gets the same normalization as
        // passing a Trade directly.
        TradeRegistry.INSTANCE.register(new Trade(profession, level, cost, result, maxUses, xp));
    }

    public void register(Trade trade) {
        TradeRegistry.INSTANCE.register(trade);
    }

    public List<Trade> trades() {
        return TradeRegistry.INSTANCE.all();
    }

    public List<Trade> trades(String profession) {
        return TradeRegistry.INSTANCE.ofProfession(profession);
    }

    public List<Trade> trades(String profession, int level) {
        // Filtering by profession and level happens in the registry; this method only forwards the
        // arguments.
        return TradeRegistry.INSTANCE.ofProfession(profession, level);
    }

    public List<String> professions() {
        return TradeRegistry.INSTANCE.professions();
    }

    public int size() {
        return TradeRegistry.INSTANCE.size();
    }

    public void clear() {
        TradeRegistry.INSTANCE.clear();
    }
}
