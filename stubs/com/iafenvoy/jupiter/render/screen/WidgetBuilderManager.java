// Stand-in for Jupiter's com.iafenvoy.jupiter.render.screen.WidgetBuilderManager: only what MerlinLib calls.
package com.iafenvoy.jupiter.render.screen;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.config.interfaces.ConfigMetaProvider;
import com.iafenvoy.jupiter.config.type.ConfigType;
import com.iafenvoy.jupiter.render.widget.WidgetBuilder;

/** Which widget builder each config type gets. */
public final class WidgetBuilderManager {
    private static final Map<ConfigType<?>, BiFunction<ConfigMetaProvider, ?, ?>> BUILDERS = new HashMap<>();

    private WidgetBuilderManager() {
    }

    public static <T> void register(ConfigType<T> type,
                                    BiFunction<ConfigMetaProvider, ConfigEntry<T>, WidgetBuilder<T>> factory) {
        BUILDERS.put(type, factory);
    }

    /** A builder for the entry from the factory registered for its type, or null when none is. */
    @SuppressWarnings("unchecked")
    static <T> WidgetBuilder<T> create(ConfigMetaProvider meta, ConfigEntry<T> entry) {
        var factory = (BiFunction<ConfigMetaProvider, ConfigEntry<T>, WidgetBuilder<T>>) BUILDERS.get(entry.getType());
        return factory == null ? null : factory.apply(meta, entry);
    }
}
