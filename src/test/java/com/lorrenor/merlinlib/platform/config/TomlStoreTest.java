/*
 * Checks that TomlStore and TomlBackend keep writes in memory until save(). Before the save, the
 * config directory does not exist yet and view() still shows the old value. After the save,
 * TomlStore has put each key in client.toml or server.toml by its side, and TomlBackend has
 * written client.toml; a fresh view() then returns the written values.
 */
package com.lorrenor.merlinlib.platform.config;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.config.ConfigReader;
import com.lorrenor.merlinlib.config.TomlBackend;
import java.nio.file.Files;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** TomlStore and TomlBackend: writes are staged and reach the files on save(). */
class TomlStoreTest {

    @BeforeEach
    void clean() throws Exception {
        // Deletes the files so that the Files.exists checks before save() start from nothing.
        ConfigFiles.clean();
    }

    @Test
    void storeSplitsStagedWritesBySideOnSave() throws Exception {
        TomlStore store = new TomlStore("store");
        store.write("hud.crosshair_damage", "true");
        store.write("notices.enabled", "false");
        assertFalse(Files.exists(ConfigFiles.DIR));
        // The staged false is not visible yet, so the default true comes back.
        assertTrue(store.view().getBoolean("notices.enabled", true), "staged, not yet visible");

        store.save();

        String client = ConfigFiles.read("client.toml");
        String server = ConfigFiles.read("server.toml");
        assertTrue(client.contains("[hud]\ncrosshair_damage = true\n"), client);
        // Each key goes only to its own side's file: hud to client.toml, notices to server.toml.
        assertFalse(client.contains("[notices]"), client);
        assertTrue(server.contains("[notices]\nenabled = false\n"), server);
        assertFalse(server.contains("crosshair_damage"), server);
        // A new view taken after the save reads the written files.
        ConfigReader view = store.view();
        assertTrue(view.getBoolean("hud.crosshair_damage", false));
        assertFalse(view.getBoolean("notices.enabled", true));
    }

    @Test
    void tomlBackendWritesTheClientFileOnSave() throws Exception {
        TomlBackend backend = new TomlBackend("plain");
        backend.write("general.notice_enabled", "false");
        assertFalse(Files.exists(ConfigFiles.DIR));
        assertTrue(backend.view().getBoolean("general.notice_enabled", true));

        backend.save();

        // The leading newline shows the key sits on its own line under its section header.
        assertTrue(ConfigFiles.read("client.toml").contains("\nnotice_enabled = false\n"));
        assertFalse(backend.view().getBoolean("general.notice_enabled", true));
    }
}
