/*
 * Exposes one shared instance through INSTANCE; the private constructor blocks others.
 */
package com.lorrenor.merlinlib.api;

/**
 * 战利品表注入。
 */
public final class LootApi {

    public static final LootApi INSTANCE = new LootApi();

    private LootApi() {
    }
}
