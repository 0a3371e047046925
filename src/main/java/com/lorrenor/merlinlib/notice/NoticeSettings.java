package com.lorrenor.merlinlib.notice;

import com.lorrenor.merlinlib.config.ConfigManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * On-disk backing store for the per mod join notice switch.
 *
 * <p>The switch map lives in a small standalone TOML document,
 * {@code config/MerlinLib/notices.toml}, instead of the shared {@code server.toml}.</p>
 *
 * <p>The layout is mod id to {@code true}/{@code false}: each line toggles
 * the join notice one mod contributes when a player enters the world. A mod that is not
 * listed falls back to the default it declared when it registered.</p>
 * <pre>{@code
 * # MerlinLib join notice switches, one line per mod.
 *
 * [mods]
 * merlinadvancements = true
 * merlinbootstrap = false
 * }</pre>
 *
 * <p>Edit the file by hand, or manage it from the {@code /merlinlib notices} command
 * tree. A hand edit is picked up after {@link #reload()}; a call to {@link #set} takes
 * effect in memory immediately.</p>
 */
public final class NoticeSettings {
    public static final String FILE_NAME = "notices.toml";
    public static final String SECTION = "mods";

    private static volatile Map<String, Boolean> overrides;

    private NoticeSettings() {
    }

    /**
     * Resolves whether {@code entry}'s join notice should be shown, falling back to the
     * entry's own declared default when no override is recorded.
     *
     * @param entry the notice whose switch to resolve
     * @return {@code true} when {@code entry}'s join notice should be shown
     */
    public static boolean isEnabled(NoticeEntry entry) {
        return isEnabled(entry.owner(), entry.enabledByDefault());
    }

    /**
     * Resolves whether the switch belonging to {@code owner} is on,
     * falling back to {@code enabledByDefault} when {@code owner} has no override.
     *
     * @param owner the mod id whose switch to resolve
     * @param enabledByDefault the value used when the file records no key for {@code owner}
     * @return {@code true} when {@code owner}'s switch is on
     */
    public static synchronized boolean isEnabled(String owner, boolean enabledByDefault) {
        Boolean override = values().get(owner);
        return override == null ? enabledByDefault : override;
    }

    /**
     * @param owner the mod id whose override to look up
     * @return the recorded override for {@code owner}, or
     *         {@code null} when none is recorded
     */
    public static synchronized Boolean override(String owner) {
        return values().get(owner);
    }

    /** @return an immutable snapshot of every recorded join notice override */
    public static synchronized Map<String, Boolean> overrides() {
        // Copy taken under the class lock so a concurrent set() cannot change the map while it is
        // being copied; the result stays fixed after later set() or reload() calls.
        return Map.copyOf(values());
    }

    /**
     * Records {@code owner}'s join notice switch. The change is applied in memory
     * immediately but is not written to disk until {@link #save()} is called.
     *
     * @param owner the mod id whose join notice switch to record
     * @param enabled the join notice switch to record
     */
    public static synchronized void set(String owner, boolean enabled) {
        // Goes through values(), so a set() right after reload() first loads the file and then
        // applies this change on top of it.
        values().put(owner, enabled);
    }

    /**
     * Writes every known override to {@code notices.toml}. The rewrite normalises the
     * file to the canonical form, so a hand edited file is reformatted.
     */
    public static synchronized void save() {
        write(values());
    }

    /** Drops the in memory copy so the next read goes back to {@code notices.toml}. */
    public static synchronized void reload() {
        // Any set() not yet saved is discarded here; the next values() call reads the file again.
        overrides = null;
    }

    /** @return the relative path of the backing file ({@code notices.toml}) */
    public static Path path() {
        return Path.of("config", "MerlinLib", FILE_NAME);
    }

    /**
     * @return the live map of recorded overrides, loading the file
     *         on first use; never {@code null}, always mutable by {@link #set}
     */
    private static Map<String, Boolean> values() {
        // Lazy load. Every caller holds the class lock, since set() changes the map in place; the
        // lock also keeps two threads from both calling load() and one replacing the other's map
        // along with any set() it received.
        Map<String, Boolean> current = overrides;
        if (current == null) {
            synchronized (NoticeSettings.class) {
                current = overrides;
                if (current == null) {
                    current = load();
                    overrides = current;
                }
            }
        }
        return current;
    }

    /**
     * Reads the file, writing a default document first when it does not exist yet.
     *
     * <p>The legacy {@code server.toml notices.per_mod} switches are carried over on that
     * first run, so an upgrade does not re-enable a join notice an admin had
     * already turned off.</p>
     *
     * @return the parsed overrides, never {@code null}; empty when nothing is recorded
     */
    private static Map<String, Boolean> load() {
        Path file = path();
        Map<String, Boolean> loaded = new LinkedHashMap<>();
        // An existing file is the only source once present, so legacy migration runs at most once,
        // on the first load that finds no file.
        if (Files.exists(file)) {
            read(file, loaded);
            return loaded;
        }
        Map<String, Boolean> migrated = migrateLegacy();
        if (!migrated.isEmpty()) {
            com.lorrenor.merlinlib.Constants.LOG.info("[MerlinLib] moved {} per mod join notice switch(es) "
                    + "from server.toml (notices.per_mod) into {}", migrated.size(), file);
        }
        // The file is written even when nothing migrated, so a later load reads an empty [mods]
        // section instead of retrying migration.
        loaded.putAll(migrated);
        write(loaded);
        return loaded;
    }

    /**
     * Reads the old {@code notices.per_mod} switches from {@code server.toml}.
     *
     * @return the switches carried over from the legacy key, possibly empty, never {@code null}
     */
    private static Map<String, Boolean> migrateLegacy() {
        Map<String, Boolean> migrated = new LinkedHashMap<>();
        String raw;
        try {
            // A failure to reach the legacy value only skips migration; the default file is still
            // written, so those legacy switches are not tried again.
            raw = ConfigManager.server().legacyNoticePerMod();
        } catch (RuntimeException unavailable) {
            com.lorrenor.merlinlib.Constants.LOG.warn(
                    "[MerlinLib] the old notices.per_mod switches could not be read", unavailable);
            return migrated;
        }
        if (raw == null || raw.isBlank()) {
            return migrated;
        }
        // Legacy entries may be separated by ';' or ','; "a=true,b=off;=false" keeps only a=true,
        // because "off" is not a boolean and the last entry has an empty key.
        for (String part : raw.split("[;,]")) {
            int equals = part.indexOf('=');
            // Also rejects '=' at position 0, so an entry with no owner before it is skipped.
            if (equals <= 0) {
                continue;
            }
            String owner = part.substring(0, equals).trim();
            String value = part.substring(equals + 1).trim();
            // Only exact true/false in any case are accepted; parseBoolean alone would quietly
            // turn any other word into false.
            if (isModId(owner) && ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value))) {
                migrated.put(owner, Boolean.parseBoolean(value));
            }
        }
        return migrated;
    }

    /**
     * Parses the {@code key = true/false} lines under the {@code [mods]} header, dropping bad lines with a warning.
     *
     * <p>Blank lines and {@code #} comments are skipped, a quoted value is accepted,
     * and any line that is not a valid mod id mapped to {@code true}/{@code false} is
     * ignored with a warning rather than rejecting the whole file.</p>
     *
     * @param file the file to parse
     * @param into map to fill
     */
    private static void read(Path file, Map<String, Boolean> into) {
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException unreadable) {
            com.lorrenor.merlinlib.Constants.LOG.error(
                    "[MerlinLib] could not read {}; every mod keeps its own default", file, unreadable);
            return;
        }
        // Lines before the first header belong to section "", so they are ignored until [mods]
        // appears; a later header turns reading off again.
        String section = "";
        for (String raw : lines) {
            // Comments are removed before the header check, so "[mods] # note" still counts as a
            // header.
            String line = stripComment(raw).trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).trim();
                continue;
            }
            if (!SECTION.equals(section)) {
                continue;
            }
            int equals = line.indexOf('=');
            // Lines with no '=' or an empty key are dropped without a warning, unlike bad ids or
            // bad values.
            if (equals <= 0) {
                continue;
            }
            String owner = line.substring(0, equals).trim();
            String value = unquote(line.substring(equals + 1).trim());
            if (!isModId(owner)) {
                com.lorrenor.merlinlib.Constants.LOG.warn(
                        "[MerlinLib] {}: '{}' is not a mod id, ignoring it",
                        FILE_NAME, owner);
                continue;
            }
            if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
                com.lorrenor.merlinlib.Constants.LOG.warn(
                        "[MerlinLib] {}: {} = '{}' is not true or false, ignoring it",
                        FILE_NAME, owner, value);
                continue;
            }
            // A later duplicate key overwrites an earlier one, so the last line wins.
            into.put(owner, Boolean.parseBoolean(value));
        }
    }

    /**
     * Writes {@code values} under {@code [mods]}, sorted by owner, replacing any existing file.
     *
     * <p>The header explains that a mod id left out falls back to its declared default.</p>
     *
     * @param values the overrides to persist
     */
    private static void write(Map<String, Boolean> values) {
        List<String> owners = new ArrayList<>(values.keySet());
        // Sorting makes the output independent of map order, so saving the same overrides always
        // produces the same file.
        Collections.sort(owners);
        StringBuilder builder = new StringBuilder();
        builder.append("# MerlinLib join notice switches, one line per mod.\n")
                .append("# true shows that mod's join notices when a player enters the world, false hides them.\n")
                .append("# A mod that is not listed uses the default it declared when it registered.\n")
                .append("# Written by /merlinlib notices; editing it by hand works too.\n")
                .append('\n');
        builder.append('[').append(SECTION).append("]\n");
        for (String owner : owners) {
            builder.append(owner).append(" = ").append(values.get(owner)).append('\n');
        }
        Path file = path();
        try {
            Path parent = file.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            // Replaces the whole file in one call; any hand-added comments or other sections are
            // lost on save.
            Files.writeString(file, builder.toString(), StandardCharsets.UTF_8);
        } catch (IOException unwritable) {
            // Write failures are only logged; the in-memory map keeps the values, so lookups still
            // use them until reload().
            com.lorrenor.merlinlib.Constants.LOG.error("[MerlinLib] could not write {}", file, unwritable);
        }
    }

    /** @return {@code true} when {@code owner} has the shape of a lowercase mod id */
    private static boolean isModId(String owner) {
        // Uppercase, spaces and an empty string fail this check, so "MyMod" is rejected rather
        // than lowercased.
        return owner.matches("[a-z0-9_.-]+");
    }

    /** Strips a trailing {@code #} comment, ignoring one that sits inside quotes. */
    private static String stripComment(String line) {
        boolean inQuotes = false;
        for (int index = 0; index < line.length(); index++) {
            char current = line.charAt(index);
            if (current == '"') {
                // Quote state only flips on '"'; an escaped quote inside a value is not
                // recognised, so "a\"#b" is cut at the '#'.
                inQuotes = !inQuotes;
            } else if (current == '#' && !inQuotes) {
                return line.substring(0, index);
            }
        }
        return line;
    }

    /** Removes one layer of double quotes around {@code value}, when present. */
    private static String unquote(String value) {
        // A lone '"' is left as it is because of the length check, and the result then fails the
        // true/false test.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }
}
