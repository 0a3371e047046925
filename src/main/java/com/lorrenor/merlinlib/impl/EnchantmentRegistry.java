package com.lorrenor.merlinlib.impl;

import com.lorrenor.merlinlib.api.EnchantmentApi;

/**
 * The enchantment side of the API.
 */
public final class EnchantmentRegistry implements EnchantmentApi {

    public static final EnchantmentRegistry INSTANCE = new EnchantmentRegistry();

    private EnchantmentRegistry() {
    }
}
