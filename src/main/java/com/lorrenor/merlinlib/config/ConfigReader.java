package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.content.ContentError;

import java.util.List;

/**
 * Typed reads of {@code section.name} keys. A missing value gives the fallback; so does a value
 * that cannot be read or lies outside the caller's range, which is also recorded in
 * {@link #errors()}.
 */
public interface ConfigReader {

    boolean getBoolean(String key, boolean fallback);

    int getInt(String key, int fallback, int min, int max);

    double getDouble(String key, double fallback, double min, double max);

    int getColor(String key, int fallback);

    String getString(String key, String fallback);

    List<ContentError> errors();
}
