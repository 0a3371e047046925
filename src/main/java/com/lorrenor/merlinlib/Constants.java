/*
 * Holds the mod id used for registrations and the one shared logger.
 */
package com.lorrenor.merlinlib;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Values shared by every loader's code.
 */
public final class Constants {

    public static final String MOD_ID = "merlinlib";

    public static final Logger LOG = LoggerFactory.getLogger("MerlinLib");

    private Constants() {
    }
}
