package com.lorrenor.merlinlib.config;

/**
 * Where one side's settings are kept: read through {@link #view()}, written key by key and
 * stored by {@link #save()}.
 */
public interface ConfigBackend {

    ConfigReader view();

    /** Stages {@code section.name = value}; the value is the text a config file holds. */
    void write(String key, String value);

    void save();

    /** A name for the log. */
    String name();
}
