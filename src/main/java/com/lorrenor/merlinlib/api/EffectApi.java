package com.lorrenor.merlinlib.api;

/**
 * 效果。
 */
public interface EffectApi {
}
