// Stand-in for Jupiter's com.iafenvoy.jupiter.config.type.ConfigType: only what MerlinLib calls.
package com.iafenvoy.jupiter.config.type;

/** The kind of widget an entry gets; widget builders are registered per instance. */
public final class ConfigType<T> {
    public static final ConfigType<Boolean> BOOLEAN = new ConfigType<>(Type.SINGLE);
    public static final ConfigType<Integer> INTEGER = new ConfigType<>(Type.SINGLE);
    public static final ConfigType<Double> DOUBLE = new ConfigType<>(Type.SINGLE);
    public static final ConfigType<String> STRING = new ConfigType<>(Type.SINGLE);
    public static final ConfigType<Void> SEPARATOR = new ConfigType<>(Type.DUMMY);

    private final Type type;

    public ConfigType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /** SINGLE: one value to edit; DUMMY: nothing to edit (text, a button). */
    public enum Type {
        SINGLE, DUMMY
    }
}
