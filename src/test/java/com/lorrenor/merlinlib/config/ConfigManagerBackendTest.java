/*
 * Verifies what installing a client or server backend through ConfigManager does first: it imports
 * the legacy client.toml or server.toml into that backend and archives the file as *.imported.
 * Later reads then go through the backend. Recording serves as the backend: it keeps each write in
 * insertion order, counts save() calls and rebuilds a TOML document from its writes so
 * ConfigManager can read them back. Only keys the current settings know are imported, and the gui
 * section's config_version lands under general.
 */
package com.lorrenor.merlinlib.config;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** setBackend / setServerBackend: the legacy file import, then reads through the backend. */
class ConfigManagerBackendTest {

    /** Records writes and saves; its view reads what was written. */
    static final class Recording implements ConfigBackend {
        /**
         * Keys are dotted section.name pairs, and insertion order is kept so view() emits them in
         * write order.
         */
        final Map<String, String> writes = new LinkedHashMap<>();
        int saves;

        @Override
        public ConfigReader view() {
            StringBuilder doc = new StringBuilder();
            // Each key must contain a dot: the part before the first dot becomes a [section]
            // header and the rest becomes the key name. Every value is written quoted, so
            // general.notice_enabled=false becomes [general] followed by notice_enabled = "false".
            writes.forEach((key, value) -> doc.append('[').append(key, 0, key.indexOf('.')).append("]\n")
                    .append(key.substring(key.indexOf('.') + 1)).append(" = \"").append(value).append("\"\n"));
            // TomlFile.read parses its second argument only when the path does not exist. A path
            // that is never created therefore makes it parse the rebuilt document.
            return TomlFile.read(Path.of("absent.toml"), doc.toString());
        }

        @Override
        public void write(String key, String value) {
            writes.put(key, value);
        }

        @Override
        public void save() {
            saves++;
        }

        @Override
        public String name() {
            return "recording";
        }
    }

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
    }

    @Test
    void setBackendImportsTheLegacyClientFile() throws Exception {
        Recording none = new Recording();
        // With no legacy file, installing a backend writes no keys, calls no save and creates no
        // config folder.
        ConfigManager.setBackend(none);
        assertEquals(Map.of(), none.writes);
        assertEquals(0, none.saves);
        assertFalse(Files.exists(ConfigFiles.DIR), "no legacy file: nothing written or archived");

        // The expected writes below show the mapping: gui.config_version moves to general, while
        // hud.unknown and the whole [old] section are dropped.
        String legacy = "[gui]\nconfig_version = 3\n[general]\nnotice_enabled = false\n"
                + "[hud]\ncrosshair_damage = true\nunknown = 1\n[old]\nthing = \"x\"\n";
        ConfigFiles.write("client.toml", legacy);
        Recording backend = new Recording();
        ConfigManager.setBackend(backend);

        assertEquals(Map.of("general.config_version", "3", "general.notice_enabled", "false",
                "hud.crosshair_damage", "true"), backend.writes);
        // There is one save after the whole import, not one per key.
        assertEquals(1, backend.saves);
        assertFalse(Files.exists(ConfigFiles.DIR.resolve("client.toml")));
        // The legacy file is renamed with its text unchanged, so it no longer sits at client.toml.
        assertEquals(legacy, ConfigFiles.read("client.toml.imported"));
        assertFalse(ConfigManager.client().noticeEnabled(), "read through the backend");
        assertSame(backend, ConfigManager.clientBackend());
    }

    @Test
    void setServerBackendImportsTheLegacyServerFile() throws Exception {
        // The [gone] section matches no server setting and is not imported, while
        // tools.config_version keeps its section.
        String legacy = "[notices]\nenabled = false\n[tools]\nconfig_version = 4\n[gone]\nx = 1\n";
        ConfigFiles.write("server.toml", legacy);
        Recording backend = new Recording();
        ConfigManager.setServerBackend(backend);

        assertEquals("false", backend.writes.get("notices.enabled"));
        assertEquals("4", backend.writes.get("tools.config_version"));
        assertFalse(backend.writes.containsKey("gone.x"));
        assertEquals(1, backend.saves);
        assertEquals(legacy, ConfigFiles.read("server.toml.imported"));
        assertFalse(Files.exists(ConfigFiles.DIR.resolve("server.toml")));
        assertFalse(ConfigManager.server().noticesEnabled(), "read through the backend");
    }
}
