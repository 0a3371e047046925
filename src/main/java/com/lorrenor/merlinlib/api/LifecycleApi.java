/*
 * Exposes one shared instance through INSTANCE; the private constructor blocks others.
 */
package com.lorrenor.merlinlib.api;

/**
 * 生命周期。
 */
public final class LifecycleApi {

    public static final LifecycleApi INSTANCE = new LifecycleApi();

    private LifecycleApi() {
    }
}
