/*
 * Exposes one shared instance through INSTANCE; the private constructor blocks others.
 */
package com.lorrenor.merlinlib.api;

/**
 * AI。
 */
public final class AiApi {

    public static final AiApi INSTANCE = new AiApi();

    private AiApi() {
    }
}
