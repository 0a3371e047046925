/*
 * Exercises ConfigManager with no backend installed. In that mode client.toml and server.toml are
 * read straight from the config folder, and saveClient/saveServer rewrite them. Values are cached:
 * they are loaded once, and edits on disk show only after reload(). A value of the wrong type
 * yields its default and is recorded as a ContentError with file, line and key, which reload()
 * also logs to stderr. Methods run in @Order order so the first one meets ConfigManager before any
 * other test here has loaded it.
 */
package com.lorrenor.merlinlib.config;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.content.ContentError;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.*;

/** ConfigManager with no backend: the files are read and written directly. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigManagerTest {

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
    }

    @Test
    @Order(1)
    void firstUseWithNoFilesReadsEveryDefaultAndWritesNothing() {
        assertTrue(ConfigManager.client().noticeEnabled());
        assertTrue(ConfigManager.server().noticesEnabled());
        assertEquals("", ConfigManager.server().legacyNoticePerMod());
        assertEquals(0.25, ConfigManager.coefficients()
                .coefficient(Identifier.fromNamespaceAndPath("a", "b"), "x", 0.25));
        assertEquals(List.of(), ConfigManager.errors());
        assertFalse(Files.exists(ConfigFiles.DIR), "a read must write nothing");
    }

    @Test
    void handEditIsSeenAfterReload() throws Exception {
        ConfigManager.reload();
        ConfigFiles.write("client.toml", "[general]\nnotice_enabled = false\n");
        ConfigFiles.write("server.toml", "[notices]\nenabled = false\nper_mod = \"a=false\"\n");
        // The files were written after the reload above, so the cached values still hold until the
        // next reload().
        assertTrue(ConfigManager.client().noticeEnabled(), "read once, until reload()");

        ConfigManager.reload();

        assertFalse(ConfigManager.client().noticeEnabled());
        assertFalse(ConfigManager.server().noticesEnabled());
        assertEquals("a=false", ConfigManager.server().legacyNoticePerMod());
    }

    @Test
    void badValueIsLoggedAsAProblemAndItsDefaultUsed() throws Exception {
        ConfigFiles.write("client.toml", "# mine\n[general]\nnotice_enabled = \"yes\"\n");
        ConfigFiles.write("server.toml", "[notices]\nenabled = 2\n");
        // reload() reports each problem on stderr, and the captured text is checked for each
        // error's formatted form.
        String log = ConfigFiles.stderr(() -> {
            ConfigManager.reload();
            return null;
        });

        assertTrue(ConfigManager.client().noticeEnabled());
        assertTrue(ConfigManager.server().noticesEnabled());
        List<ContentError> errors = ConfigManager.errors();
        // A quoted "yes" is not a boolean and 2 is not a boolean either, so both keys are recorded
        // with their file, line and dotted key.
        assertEquals(List.of("client.toml:3:general.notice_enabled", "server.toml:2:notices.enabled"),
                errors.stream().map(e -> e.file() + ":" + e.line() + ":" + e.key()).toList());
        for (ContentError error : errors) {
            assertTrue(log.contains("configuration problem: " + error.format()), log);
        }
    }

    @Test
    void saveClientAndSaveServerWithNoBackendRewriteTheFiles() throws Exception {
        // With no files present, each save writes the full defaults template with only the given
        // key changed. Values read afterwards reflect the change without a reload().
        ConfigManager.saveClient(Map.of("general.notice_enabled", "false"));
        ConfigManager.saveServer(Map.of("notices.enabled", "false"));

        assertEquals(ClientConfig.defaults().replace("notice_enabled = true", "notice_enabled = false"),
                ConfigFiles.read("client.toml"));
        assertEquals(ServerConfig.defaults().replace("[notices]\nenabled = true", "[notices]\nenabled = false"),
                ConfigFiles.read("server.toml"));
        assertFalse(ConfigManager.client().noticeEnabled());
        assertFalse(ConfigManager.server().noticesEnabled());
    }
}
