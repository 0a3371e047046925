package com.lorrenor.merlinlib;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** The test files under config/MerlinLib, relative to the test working directory. */
public final class ConfigFiles {

    public static final Path DIR = Path.of("config", "MerlinLib");

    private ConfigFiles() {
    }

    public static void clean() throws IOException {
        if (!Files.exists(Path.of("config"))) return;
        try (Stream<Path> all = Files.walk(Path.of("config"))) {
            for (Path path : all.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
        }
    }

    public static Path write(String name, String text) throws IOException {
        Files.createDirectories(DIR);
        return Files.writeString(DIR.resolve(name), text);
    }

    public static String read(String name) throws IOException {
        return Files.readString(DIR.resolve(name));
    }
}
