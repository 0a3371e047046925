package com.lorrenor.merlinlib.api;

import com.lorrenor.merlinlib.impl.DropGate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/**
 * 掉落与物品生成的安全门。
 *
 * <p>可挂起某生物的掉落；挂起期间经由 {@link #dropAtDeath} 生成的掉落物会被丢弃。
 *
 * <pre>{@code
 * MerlinApi.drops().suppressDrops(victim);
 * // ...
 * MerlinApi.drops().releaseDrops(victim);
 *
 * MerlinApi.drops().dropAtDeath(level, pos, stack, victim);
 * }</pre>
 */
public final class DropApi {

    public static final DropApi INSTANCE = new DropApi();

    private DropApi() {
    }

    /** 挂起该生物的掉落。 */
    public void suppressDrops(LivingEntity victim) {
        DropGate.INSTANCE.suppress(victim);
    }

    /** 该生物当前是否处于掉落挂起状态。 */
    public boolean dropsSuppressed(LivingEntity victim) {
        return DropGate.INSTANCE.isSuppressed(victim);
    }

    /**
     * 解除该生物的掉落挂起。
     */
    public void releaseDrops(LivingEntity victim) {
        DropGate.INSTANCE.release(victim);
    }

    /**
     * 在指定位置生成一个掉落物。
     *
     * <p>若 {@code victim} 处于 {@link #suppressDrops 挂起状态}，物品会被丢弃（返回 {@code false}）。
     *
     * @param level  服务端世界
     * @param pos    生成位置
     * @param stack  掉落物
     * @param victim 用于查询是否处于挂起状态的生物，可为 {@code null}
     * @return 生成了物品返回 {@code true}，否则返回 {@code false}
     */
    public boolean dropAtDeath(ServerLevel level, Vec3 pos, ItemStack stack, LivingEntity victim) {
        // Null arguments or an empty stack spawn nothing and return false. This is checked before
        // the suppression gate is consulted.
        if (level == null || pos == null || stack == null || stack.isEmpty()) {
            return false;
        }
        // A null victim skips the gate entirely, so the item spawns.
        if (victim != null && DropGate.INSTANCE.isSuppressed(victim)) {
            return false;
        }
        Block.popResource(level, blockPos(pos), stack);
        return true;
    }

    /** 各分量向下取整得到所在方块坐标。 */
    private static BlockPos blockPos(Vec3 pos) {
        // Uses Math.floor rather than an int cast. For example, x = -0.5 gives block -1, where a
        // cast would give 0.
        return new BlockPos((int) Math.floor(pos.x), (int) Math.floor(pos.y), (int) Math.floor(pos.z));
    }

    /**
     * 在方块坐标处生成物品，不经过掉落门控。
     * 返回是否成功。
     */
    public boolean dropAt(ServerLevel level, BlockPos pos, ItemStack stack) {
        // Same input guard as dropAtDeath, but there is no suppression check. Items spawn here
        // even while a victim's drops are suppressed.
        if (level == null || pos == null || stack == null || stack.isEmpty()) {
            return false;
        }
        Block.popResource(level, pos, stack);
        return true;
    }
}
