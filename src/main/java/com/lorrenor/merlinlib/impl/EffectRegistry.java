package com.lorrenor.merlinlib.impl;

import com.lorrenor.merlinlib.api.EffectApi;

/**
 * The effect side of the API.
 */
public final class EffectRegistry implements EffectApi {

    public static final EffectRegistry INSTANCE = new EffectRegistry();

    private EffectRegistry() {
    }
}
