package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.content.ContentError;
import com.lorrenor.merlinlib.util.MerlinColor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The small TOML subset reader: {@code [section]} headers, {@code key = value} lines and
 * {@code #} comments, where a value is a boolean, a number, a {@code 0x} colour or a quoted
 * string. Keys are read as {@code section.name}.
 *
 * <p>A file that does not exist reads as its defaults document; reading never writes.
 */
public final class TomlFile implements ConfigReader {

    private static final Pattern KEY = Pattern.compile("[A-Za-z0-9_-]+");
    private static final Pattern BARE = Pattern.compile(
            "true|false|[+-]?[0-9]+(\\.[0-9]+)?([eE][+-]?[0-9]+)?|0[xX][0-9a-fA-F]+");

    private final String file;
    /** {@code section.name} to the value's text, with a string's quotes removed. */
    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, Integer> lines = new LinkedHashMap<>();
    private final List<ContentError> errors = new ArrayList<>();

    private TomlFile(String file, String text) {
        this.file = file;
        String section = "";
        String[] all = text.split("\r?\n", -1);
        for (int index = 0; index < all.length; index++) {
            String line = stripComment(all[index]).trim();
            if (line.isEmpty()) continue;
            int number = index + 1;
            if (line.startsWith("[")) {
                if (line.endsWith("]") && line.length() > 2) {
                    section = line.substring(1, line.length() - 1).trim();
                } else {
                    error("-", number, "a [section] header", line);
                }
                continue;
            }
            int equals = line.indexOf('=');
            String key = equals < 0 ? "" : line.substring(0, equals).trim();
            if (!KEY.matcher(key).matches()) {
                error("-", number, "key = value", line);
                continue;
            }
            String full = section.isEmpty() ? key : section + "." + key;
            String value = line.substring(equals + 1).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1).replaceAll("\\\\(.)", "$1");
            } else if (!BARE.matcher(value).matches()) {
                error(full, number, "a boolean, a number or a quoted string", value);
                continue;
            }
            values.put(full, value);
            lines.put(full, number);
        }
    }

    /** Reads the file, or the defaults document when the file does not exist. */
    public static TomlFile read(Path path, String defaults) {
        String name = path.getFileName().toString();
        if (!Files.isRegularFile(path)) {
            return new TomlFile(name, defaults);
        }
        try {
            return new TomlFile(name, Files.readString(path, StandardCharsets.UTF_8));
        } catch (IOException unreadable) {
            TomlFile file = new TomlFile(name, defaults);
            file.error("-", 0, "a readable file", unreadable.getMessage());
            return file;
        }
    }

    /** The {@code section.name} keys a document declares, in order. */
    public static Set<String> keysOf(String defaults) {
        return new LinkedHashSet<>(new TomlFile("defaults", defaults).values.keySet());
    }

    /**
     * Rewrites the file (or the defaults, when it is missing) with these keys' values replaced in
     * place and the keys it lacks added under their section. Comments and layout are kept.
     */
    public static void rewrite(Path path, String defaults, Map<String, String> overrides) {
        List<String> out = new ArrayList<>();
        try {
            String text = Files.isRegularFile(path) ? Files.readString(path, StandardCharsets.UTF_8) : defaults;
            out.addAll(List.of(text.split("\r?\n", -1)));
        } catch (IOException unreadable) {
            Constants.LOG.error("[MerlinLib] could not read {}; it was not rewritten", path, unreadable);
            return;
        }
        Map<String, String> missing = new LinkedHashMap<>(overrides);
        // The index after the last line of each section, where a missing key of it goes.
        Map<String, Integer> ends = new LinkedHashMap<>();
        String section = "";
        ends.put(section, 0);
        for (int index = 0; index < out.size(); index++) {
            String raw = out.get(index);
            String content = stripComment(raw);
            String line = content.trim();
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).trim();
                ends.put(section, index + 1);
                continue;
            }
            int equals = line.indexOf('=');
            if (equals > 0) {
                String key = line.substring(0, equals).trim();
                String full = section.isEmpty() ? key : section + "." + key;
                String value = missing.remove(full);
                if (value != null) {
                    String comment = raw.substring(content.length()).trim();
                    out.set(index, content.substring(0, content.indexOf('=') + 1) + " " + format(value)
                            + (comment.isEmpty() ? "" : " " + comment));
                }
            }
            if (!line.isEmpty()) ends.put(section, index + 1);
        }
        // Sections are handled from the bottom up so the recorded indices stay valid.
        Map<String, List<String>> added = new LinkedHashMap<>();
        missing.forEach((key, value) -> {
            int dot = key.indexOf('.');
            added.computeIfAbsent(dot < 0 ? "" : key.substring(0, dot), s -> new ArrayList<>())
                    .add((dot < 0 ? key : key.substring(dot + 1)) + " = " + format(value));
        });
        List<String> known = new ArrayList<>(ends.keySet());
        for (int i = known.size() - 1; i >= 0; i--) {
            List<String> lines = added.remove(known.get(i));
            if (lines != null) out.addAll(ends.get(known.get(i)), lines);
        }
        // A file that ends in a newline keeps ending in one.
        boolean newline = !out.isEmpty() && out.get(out.size() - 1).isEmpty();
        if (newline && !added.isEmpty()) out.remove(out.size() - 1);
        added.forEach((name, lines) -> {
            out.add("");
            out.add("[" + name + "]");
            out.addAll(lines);
        });
        if (newline && !added.isEmpty()) out.add("");
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
            Files.writeString(path, String.join("\n", out), StandardCharsets.UTF_8);
        } catch (IOException unwritable) {
            Constants.LOG.error("[MerlinLib] could not write {}", path, unwritable);
        }
    }

    /** {@code section.name} to the text of each value, a string's quotes removed. */
    public Map<String, String> values() {
        return values;
    }

    @Override
    public List<ContentError> errors() {
        return List.copyOf(errors);
    }

    @Override
    public boolean getBoolean(String key, boolean fallback) {
        String raw = values.get(key);
        if (raw == null) return fallback;
        if (raw.equals("true") || raw.equals("false")) return raw.equals("true");
        return invalid(key, "true or false", raw, fallback);
    }

    @Override
    public int getInt(String key, int fallback, int min, int max) {
        String raw = values.get(key);
        if (raw == null) return fallback;
        Long parsed = whole(raw);
        if (parsed == null || parsed < min || parsed > max) {
            return invalid(key, "an integer in [" + min + ", " + max + "]", raw, fallback);
        }
        return parsed.intValue();
    }

    @Override
    public double getDouble(String key, double fallback, double min, double max) {
        String raw = values.get(key);
        if (raw == null) return fallback;
        double parsed;
        try {
            parsed = raw.matches("[+-]?[0-9.eE+-]+") ? Double.parseDouble(raw) : Double.NaN;
        } catch (NumberFormatException malformed) {
            parsed = Double.NaN;
        }
        // Written so that NaN fails the range check too.
        if (!(parsed >= min && parsed <= max)) {
            return invalid(key, "a number in [" + min + ", " + max + "]", raw, fallback);
        }
        return parsed;
    }

    @Override
    public int getColor(String key, int fallback) {
        String raw = values.get(key);
        if (raw == null) return fallback;
        return MerlinColor.parse(raw).orElseGet(
                () -> invalid(key, "a colour such as 0xRRGGBB, #RRGGBB or a palette name", raw, fallback));
    }

    @Override
    public String getString(String key, String fallback) {
        return values.getOrDefault(key, fallback);
    }

    private static Long whole(String raw) {
        try {
            if (raw.startsWith("0x") || raw.startsWith("0X")) return Long.parseLong(raw.substring(2), 16);
            return raw.matches("[+-]?[0-9]+") ? Long.parseLong(raw) : null;
        } catch (NumberFormatException tooLarge) {
            return null;
        }
    }

    private <T> T invalid(String key, String expected, String found, T fallback) {
        Integer line = lines.get(key);
        error(key, line == null ? 0 : line, expected, found);
        return fallback;
    }

    private void error(String key, int line, String expected, String found) {
        errors.add(new ContentError(file, key, line > 0 ? Integer.toString(line) : "-",
                expected, "found '" + found + "'"));
    }

    /** A value as the file writes it: booleans and numbers bare, anything else quoted. */
    private static String format(String value) {
        return BARE.matcher(value).matches()
                ? value
                : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Cuts a {@code #} comment that is not inside quotes. */
    private static String stripComment(String line) {
        boolean quoted = false;
        for (int index = 0; index < line.length(); index++) {
            char current = line.charAt(index);
            if (quoted && current == '\\') {
                // The escaped character is skipped, so "\\" ends in a plain backslash.
                index++;
            } else if (current == '"') {
                quoted = !quoted;
            } else if (current == '#' && !quoted) {
                return line.substring(0, index);
            }
        }
        return line;
    }
}
