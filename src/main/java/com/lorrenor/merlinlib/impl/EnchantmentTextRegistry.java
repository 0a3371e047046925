package com.lorrenor.merlinlib.impl;

import com.lorrenor.merlinlib.api.EnchantmentTextApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Display overrides for enchantment names, and the cache that keeps repeated lookups from
 * building text on every call.
 *
 * <h3>Caching</h3>
 * <p>Built names are cached per language key and level. The cache is cleared whenever an
 * override changes, and an entry is rebuilt once its time bucket has passed.
 */
public final class EnchantmentTextRegistry implements EnchantmentTextApi {

    public static final EnchantmentTextRegistry INSTANCE = new EnchantmentTextRegistry();

    private final Map<String, Component> replacements = new ConcurrentHashMap<>();
    private final Map<String, UnaryOperator<Component>> styles = new ConcurrentHashMap<>();
    private final Map<String, Cached> cache = new ConcurrentHashMap<>();

    private record Cached(long bucket, Component component) {}

    /**
     * Rebuild a cached name at most this often even when nothing changed, so the cache is
     * only ever a bounded staleness.
     */
    private static final long BUCKET_MS = 50L;

    private EnchantmentTextRegistry() {
    }

    @Override
    public String key(Component description) {
        if (description == null) return null;
        return description.getContents() instanceof TranslatableContents ts ? ts.getKey() : null;
    }

    @Override
    public void replace(String langKey, Component text) {
        if (langKey == null) return;
        if (text == null) replacements.remove(langKey);
        else replacements.put(langKey, text);
        // The whole cache is cleared because its keys are "langKey#level" and one language key may
        // have many levels cached.
        cache.clear();
    }

    @Override
    public void style(String langKey, UnaryOperator<Component> style) {
        if (langKey == null) return;
        if (style == null) styles.remove(langKey);
        else styles.put(langKey, style);
        cache.clear();
    }

    @Override
    public void clear(String langKey) {
        if (langKey == null) return;
        replacements.remove(langKey);
        styles.remove(langKey);
        cache.clear();
    }

    @Override
    public Component fullName(Holder<Enchantment> enchantment, int level) {
        if (enchantment == null) return null;
        String langKey = key(enchantment.value());
        if (langKey == null) return null;

        Component replaced = replacements.get(langKey);
        UnaryOperator<Component> style = styles.get(langKey);
        // null means no override for this key, so the caller keeps its own name.
        if (replaced == null && style == null) return null;

        long bucket = System.currentTimeMillis() / BUCKET_MS;
        String cacheKey = langKey + "#" + level;
        Cached cached = cache.get(cacheKey);
        if (cached != null && cached.bucket() == bucket) return cached.component();

        // Copies keep the appended level text from changing the stored replacement or the
        // enchantment's description.
        MutableComponent name = replaced == null
                ? enchantment.value().description().copy()
                : replaced.copy();
        // The styled result is copied again so the level is appended to a fresh component, not to
        // whatever the style returned.
        if (style != null) name = style.apply(name).copy();

        // Level one gets no level numeral.
        if (level != 1) name.append(CommonComponents.SPACE).append(Component.translatable("enchantment.level." + level));

        // Callers get the same instance that is cached, until the bucket passes or an override
        // changes.
        cache.put(cacheKey, new Cached(bucket, name));
        return name;
    }
}
