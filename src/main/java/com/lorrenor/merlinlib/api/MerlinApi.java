/*
 * Serves as the static entry point that hands out one service object per area, so callers never
 * construct these facades themselves. Four services are captured in static final fields when the
 * class initialises. The others are read from each facade's own INSTANCE field on every call, and
 * text comes from TextApi.instance(). Several getters return registry implementations typed as
 * their API interface, so callers depend only on that interface.
 */
package com.lorrenor.merlinlib.api;

import com.lorrenor.merlinlib.impl.CompatRegistry;
import com.lorrenor.merlinlib.impl.EffectRegistry;
import com.lorrenor.merlinlib.impl.EnchantingPowerScanner;
import com.lorrenor.merlinlib.impl.EnchantmentRegistry;
import com.lorrenor.merlinlib.impl.EnchantmentTextRegistry;
import com.lorrenor.merlinlib.impl.EvolutionRegistry;
import com.lorrenor.merlinlib.impl.PotionRegistry;
import com.lorrenor.merlinlib.particle.ParticleApi;

/**
 * MerlinLib 的服务入口，按逻辑域拆为专门门面。
 *
 * <pre>{@code
 * MerlinApi.cooldowns().trigger(player, "dash", 40);
 * }</pre>
 */
public final class MerlinApi {

    /**
     * The field types are the API interfaces, so the concrete registry classes are named only
     * here.
     */
    private static final EnchantmentApi ENCHANTMENTS = EnchantmentRegistry.INSTANCE;
    private static final EffectApi EFFECTS = EffectRegistry.INSTANCE;
    private static final PotionApi POTIONS = PotionRegistry.INSTANCE;
    private static final EventApi EVENTS = EventApi.INSTANCE;

    /**
     * The private constructor keeps this class a holder of static getters only.
     */
    private MerlinApi() {
    }

    /** 冷却。 */
    public static CooldownApi cooldowns() {
        return CooldownApi.INSTANCE;
    }

    /** 掉落门控。 */
    public static DropApi drops() {
        return DropApi.INSTANCE;
    }

    /** 代放效果登记。 */
    public static EffectLedger ledger() {
        return EffectLedger.INSTANCE;
    }

    /** 战斗——谁在什么时候把谁打死了。 */
    public static CombatApi combat() {
        return CombatApi.INSTANCE;
    }

    /** 交易。 */
    public static TradeApi trades() {
        return TradeApi.INSTANCE;
    }

    /** 附魔。 */
    public static EnchantmentApi enchantments() {
        return ENCHANTMENTS;
    }

    /** 效果。 */
    public static EffectApi effects() {
        return EFFECTS;
    }

    /** 药水。 */
    public static PotionApi potions() {
        return POTIONS;
    }

    /** 生命周期。 */
    public static LifecycleApi lifecycle() {
        return LifecycleApi.INSTANCE;
    }

    /** 附魔事件总线。 */
    public static EventApi events() {
        return EVENTS;
    }

    /** 战利品表注入。 */
    public static LootApi loot() {
        return LootApi.INSTANCE;
    }

    /** 自定义粒子。 */
    public static ParticleApi particles() {
        return ParticleApi.INSTANCE;
    }

    /** 通知。 */
    public static NoticeApi notices() {
        return NoticeApi.INSTANCE;
    }

    /** AI。 */
    public static AiApi ai() {
        return AiApi.INSTANCE;
    }

    /** 文本覆写。 */
    public static TextApi text() {
        return TextApi.instance();
    }

    /** 物品进阶。 */
    public static EvolutionApi evolution() {
        // Returns the registry's INSTANCE directly instead of going through a cached field, unlike
        // enchantments, effects and potions.
        return EvolutionRegistry.INSTANCE;
    }

    /** 附魔台供能扫描。 */
    public static EnchantingPowerApi enchantingPower() {
        return EnchantingPowerScanner.INSTANCE;
    }

    /** 附魔名称替换。 */
    public static EnchantmentTextApi enchantmentText() {
        return EnchantmentTextRegistry.INSTANCE;
    }

    /** 兼容检测。 */
    public static CompatApi compat() {
        return CompatRegistry.INSTANCE;
    }
}
