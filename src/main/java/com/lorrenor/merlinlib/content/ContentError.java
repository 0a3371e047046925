package com.lorrenor.merlinlib.content;

/**
 * One problem found in a content or config file: where it is, what was expected there and what
 * was found.
 */
public record ContentError(String file, String key, String line, String expected, String found) {

    /** The one line that is logged for this problem. */
    public String format() {
        return file + ":" + line + " " + key + ": expected " + expected + ", " + found;
    }
}
