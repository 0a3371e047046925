package com.lorrenor.merlinlib.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * 附魔台供能扫描。
 */
public interface EnchantingPowerApi {

    /**
     * Default budgets for the two-argument scan. Callers can pass other limits to the
     * four-argument overload.
     */
    int MAX_SHELVES = 15;

    int MAX_BOOKS = 30;

    /** 以默认预算扫描（15 个书架、30 本藏书）。 */
    default Power scan(Level level, BlockPos origin) {
        return scan(level, origin, MAX_SHELVES, MAX_BOOKS);
    }

    /**
     * 扫描附魔台周围的书架。
     *
     * @param level      世界
     * @param origin     附魔台方块位置
     * @param maxShelves 书架扫描预算
     * @param maxBooks   藏书预算
     * @return 扫描结果
     */
    Power scan(Level level, BlockPos origin, int maxShelves, int maxBooks);

    /**
     * 书架、藏书与能量等级。
     *
     * @param shelves  书架数量
     * @param books    藏书数量
     * @param strength 能量等级
     */
    record Power(int shelves, int books, int strength) {

        /**
         * All-zero result: no shelves, no books, strength 0.
         */
        public static final Power EMPTY = new Power(0, 0, 0);
    }
}
