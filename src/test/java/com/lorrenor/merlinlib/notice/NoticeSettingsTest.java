/*
 * Tests NoticeSettings, the per-mod switches kept in notices.toml under [mods]. The file is
 * created on first use with a fixed header, and any legacy notices.per_mod string from server.toml
 * is migrated into it then. set changes only the in-memory map until save(). Saved changes and
 * hand edits are both read back only after reload(). A mod with no entry uses the default the
 * caller passes.
 */
package com.lorrenor.merlinlib.notice;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.config.ConfigManager;
import java.nio.file.Files;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** notices.toml: created on first use, written by save(), read again after reload(). */
class NoticeSettingsTest {

    /**
     * This is the exact header a created file starts with; tests compare whole file text against
     * it.
     */
    private static final String HEAD = "# MerlinLib join notice switches, one line per mod.\n"
            + "# true shows that mod's join notices when a player enters the world, false hides them.\n"
            + "# A mod that is not listed uses the default it declared when it registered.\n"
            + "# Written by /merlinlib notices; editing it by hand works too.\n\n[mods]\n";

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
        ConfigManager.reload();
        // Both reloads run after the folder is emptied, so each test starts with no cached
        // switches.
        NoticeSettings.reload();
    }

    @Test
    void createdOnFirstUseWithTheLegacySwitchesMigrated() throws Exception {
        // alpha and beta (TRUE in any case) migrate, and since beta is kept, a comma splits
        // entries as well as a semicolon. Gamma with its uppercase id, delta=off and the entry
        // with an empty id are not kept.
        ConfigFiles.write("server.toml",
                "[notices]\nper_mod = \"alpha=false;beta=TRUE,Gamma=false;delta=off;=false\"\n");
        ConfigManager.reload();
        // ConfigManager.reload() alone does not create notices.toml; the NoticeSettings call that
        // follows does.
        assertFalse(Files.exists(NoticeSettings.path()));

        assertEquals(Map.of("alpha", false, "beta", true), NoticeSettings.overrides());
        assertFalse(NoticeSettings.isEnabled("alpha", true));
        assertTrue(NoticeSettings.isEnabled("gamma", true), "not migrated: falls back to its default");
        assertEquals(HEAD + "alpha = false\nbeta = true\n", Files.readString(NoticeSettings.path()));
    }

    @Test
    void setThenSaveWritesTheFile() throws Exception {
        NoticeSettings.set("zeta", false);
        NoticeSettings.set("alpha", true);
        // The file already holds the header because first use created it; set added no lines.
        assertEquals(HEAD, Files.readString(NoticeSettings.path()), "set alone does not write");

        NoticeSettings.save();
        // This change is lost, because reload() re-reads the saved file.
        NoticeSettings.set("unsaved", true);
        NoticeSettings.reload();

        // Entries are written sorted by id, so alpha precedes zeta although it was set second.
        assertEquals(HEAD + "alpha = true\nzeta = false\n", Files.readString(NoticeSettings.path()));
        assertEquals(Map.of("alpha", true, "zeta", false), NoticeSettings.overrides());
    }

    @Test
    void handEditIsReadAfterReloadAndBadLinesAreSkipped() throws Exception {
        assertEquals(Map.of(), NoticeSettings.overrides());
        // Only lines under [mods] count, so alpha before the header and zeta under [other] are
        // ignored. A quoted "false" and an uppercase TRUE are accepted, while Bad_Id, maybe and
        // the line with no = are skipped.
        ConfigFiles.write("notices.toml", "alpha = false\n[mods] # switches\nbeta = true # on\n"
                + "gamma = \"false\"\nBad_Id = true\ndelta = maybe\nno equals\nepsilon = TRUE\n[other]\nzeta = true\n");
        // The file was edited after the last reload, so the cached map still has no beta.
        assertNull(NoticeSettings.override("beta"), "cached until reload()");

        NoticeSettings.reload();

        assertEquals(Map.of("beta", true, "gamma", false, "epsilon", true), NoticeSettings.overrides());
    }
}
