/*
 * Checks NeoSpecBackend, a backend built from a declared spec, through its view reader. Before the
 * spec is loaded, reads return the caller's fallback and writes are dropped. After loading, writes
 * to undeclared keys or with unparsable numbers change nothing, and a stored value outside the
 * range asked for reads as the fallback.
 */
package com.lorrenor.merlinlib.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The spec backend's rules: nothing before the spec loads, unknown keys and bad numbers, out-of-range reads. */
class NeoSpecBackendTest {

    @TempDir
    Path folder;

    /**
     * Declares limits.on (default true) and limits.count (default 5, range 1 to 10) inside one
     * pushed section.
     */
    private static NeoSpecBackend declare() {
        return NeoSpecBackend.declare("test", spec -> spec.push("limits")
                .bool("on", true, "A switch.")
                .number("count", 5, 1, 10, "A count.")
                .pop());
    }

    @Test
    void beforeTheSpecLoadsReadsGiveTheFallbackAndWritesAreDropped() {
        NeoSpecBackend backend = declare();
        ConfigReader view = backend.view();

        assertFalse(view.getBoolean("limits.on", false));
        assertEquals(7, view.getInt("limits.count", 7, 1, 10));
        backend.write("limits.count", "9");
        backend.save();

        // Loading from a fresh temp file gives the declared default 5, which shows the earlier
        // write of 9 was not kept.
        backend.spec().load(folder.resolve("test.toml"));
        assertEquals(5, view.getInt("limits.count", 7, 1, 10), "the early write was dropped");
    }

    @Test
    void unknownKeysAreIgnoredBadNumbersRejectedAndOutOfRangeReadsFallBack() {
        NeoSpecBackend backend = declare();
        backend.spec().load(folder.resolve("test.toml"));
        ConfigReader view = backend.view();

        backend.write("limits.unknown", "3");
        backend.write("limits.count", "lots");
        assertEquals(5, view.getInt("limits.count", 7, 1, 10), "a bad number changes nothing");
        assertEquals(7, view.getInt("limits.unknown", 7, 1, 10));

        // The read returns 7, not 5, so the write of 0 was stored. It is only at read time that 0
        // falls outside 1 to 10 and gives the fallback.
        backend.write("limits.count", "0");
        assertEquals(7, view.getInt("limits.count", 7, 1, 10), "0 lies below the range: the fallback");
    }
}
