/*
 * Test helpers for on-disk config: wipe the whole config tree, write and read named files under
 * config/MerlinLib, and capture what a call prints to standard error.
 */
package com.lorrenor.merlinlib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/** The test files under config/MerlinLib, relative to the test working directory. */
public final class ConfigFiles {

    public static final Path DIR = Path.of("config", "MerlinLib");

    private ConfigFiles() {
    }

    public static void clean() throws IOException {
        // Nothing to delete on a first run, and Files.walk throws on a missing root.
        if (!Files.exists(Path.of("config"))) return;
        try (Stream<Path> all = Files.walk(Path.of("config"))) {
            // Reverse order puts every path before its parent, so config/MerlinLib/a.toml is
            // deleted before config/MerlinLib and each directory is empty when its turn comes.
            for (Path path : all.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
        }
    }

    public static Path write(String name, String text) throws IOException {
        // Creates the folder and any missing parents, so a write works straight after clean.
        Files.createDirectories(DIR);
        return Files.writeString(DIR.resolve(name), text);
    }

    public static String read(String name) throws IOException {
        return Files.readString(DIR.resolve(name));
    }

    /** What the call logs (SLF4J's simple logger writes to System.err). */
    public static String stderr(Callable<?> call) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush and UTF-8 here match the UTF-8 decoding of the captured bytes below.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            call.call();
        } finally {
            // Restored in finally so a throwing call still gives System.err back; the exception
            // then propagates and no log is returned.
            System.setErr(err);
        }
        return log.toString(StandardCharsets.UTF_8);
    }
}
