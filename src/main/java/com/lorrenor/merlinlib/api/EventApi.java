/*
 * Forwards enchantment-event registration and queries to the static EnchantmentEventDispatcher
 * through a singleton, so every caller shares one callback registry. Callbacks are keyed by an
 * enchantment holder and an event type, and the type's generic parameter ties each callback to the
 * event class it receives. The query methods let callers check for listeners by type or by
 * enchantment, or count the enchantments that have any, before they do the work of building an
 * event.
 */
package com.lorrenor.merlinlib.api;

import com.lorrenor.merlinlib.event.EnchantmentEvent;
import com.lorrenor.merlinlib.event.EnchantmentEventCallback;
import com.lorrenor.merlinlib.event.EnchantmentEventDispatcher;
import com.lorrenor.merlinlib.event.EnchantmentEventType;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * 附魔事件总线门面。
 */
public final class EventApi {

    public static final EventApi INSTANCE = new EventApi();

    private EventApi() {
    }

    /**
     * 为指定附魔、指定类型注册回调。
     *
     * @param enchantment 目标附魔引用
     * @param type        事件类型
     * @param callback    回调
     * @param <E>         事件类型参数
     */
    public <E extends EnchantmentEvent> void register(Holder<Enchantment> enchantment,
                                                       EnchantmentEventType<E> type,
                                                       EnchantmentEventCallback<E> callback) {
        // No priority is passed, so the dispatcher's own default ordering applies.
        EnchantmentEventDispatcher.register(enchantment, type, callback);
    }

    /**
     * 为指定附魔、指定类型注册回调（自定义优先级）。
     *
     * @param enchantment 目标附魔引用
     * @param type        事件类型
     * @param priority    优先级
     * @param callback    回调
     * @param <E>         事件类型参数
     */
    public <E extends EnchantmentEvent> void register(Holder<Enchantment> enchantment,
                                                       EnchantmentEventType<E> type,
                                                       int priority,
                                                       EnchantmentEventCallback<E> callback) {
        // The dispatcher takes the callback before the priority, which is the reverse of this
        // method's parameter order.
        EnchantmentEventDispatcher.register(enchantment, type, callback, priority);
    }

    /**
     * 是否存在针对某事件类型的回调，可用于跳过不必要的工作。
     */
    public boolean hasCallbacks(EnchantmentEventType<?> type) {
        return EnchantmentEventDispatcher.hasCallbacks(type);
    }

    /** 是否存在对某附魔的回调。 */
    public boolean hasCallbacks(Holder<Enchantment> enchantment) {
        return EnchantmentEventDispatcher.hasEnchantmentCallbacks(enchantment);
    }

    /** 已注册回调的附魔数量。 */
    public int registeredEnchantments() {
        return EnchantmentEventDispatcher.registeredEnchantments();
    }
}
