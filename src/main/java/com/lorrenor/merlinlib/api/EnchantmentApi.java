package com.lorrenor.merlinlib.api;

/**
 * 附魔。
 */
public interface EnchantmentApi {
}
