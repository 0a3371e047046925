/*
 * Tests Jupiter's screen over the TOML config files. Before each test, Frontends.files() writes
 * sample client.toml and server.toml files. Each test then hands a private static method to
 * HiddenMods.run by its name as a string, so renaming one of these methods means changing its
 * string too. The edit test opens the screen, changes two values and saves. It then expects both
 * TOML files, the reloaded ConfigManager and settings.jcfg to carry the new values. The other two
 * tests check that an unedited save changes nothing, and that activate() fails and logs a message
 * when Jupiter's classes are hidden.
 */
package com.lorrenor.merlinlib.platform.config;

import static com.lorrenor.merlinlib.ClientScreens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.config.ConfigBackend;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.config.ConfigReader;
import com.lorrenor.merlinlib.config.TomlFile;
import com.lorrenor.merlinlib.example.HiddenMods;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.*;

/** Jupiter's screen over the TOML files. */
class JupiterSupportTest {

    /**
     * Passed both to HiddenMods.run and to setLoadedMods, so Fabric reports the jupiter id as
     * loaded.
     */
    private static final Set<String> JUPITER = Set.of("jupiter");

    @BeforeEach
    void files() throws Exception {
        // Sets particles.limit to 300, base_scale to 2.5 and a colour in client.toml, and turns
        // notices off in server.toml.
        Frontends.files();
    }

    private static void open() {
        // The parent is null, so the edit test expects no screen to be open after Save.
        Minecraft.getInstance().setScreen(JupiterSupport.openScreen(null));
    }

    @Test
    void screenOpensWithTheFilesValuesAndItsSaveWritesThemBackAndReloads() throws Exception {
        HiddenMods.run(JUPITER, JupiterSupportTest.class.getName(), "openEditSave");
    }

    private static void openEditSave() {
        FabricLoader.getInstance().setLoadedMods(JUPITER);
        assertTrue(JupiterSupport.activate());
        assertEquals("Jupiter over the TOML files", ConfigManager.clientBackend().name());
        open();
        // 300 and false come from the sample files, not from defaults, so the screen must show the
        // values it read from the files.
        assertEquals("300", box("Particles per tick").getValue());
        assertEquals("false", rowValues().get("Join notices"));

        box("Particles per tick").setValue("700");
        toggle("Join notices");
        press("Save");

        assertNull(Minecraft.getInstance().screen);
        assertTrue(Frontends.read("client.toml").contains("limit = 700"));
        assertTrue(Frontends.read("server.toml").contains("enabled = true"));
        // Starts false in server.toml, so this passes only if the save also reloaded
        // ConfigManager.
        assertTrue(ConfigManager.server().noticesEnabled(), "ConfigManager reloaded");
        assertTrue(Frontends.read("settings.jcfg").contains("\"limit\": 700"));
    }

    @Test
    void saveWithoutEditsKeepsEveryKindOfValue() throws Exception {
        HiddenMods.run(JUPITER, JupiterSupportTest.class.getName(), "unchanged");
    }

    private static void unchanged() {
        FabricLoader.getInstance().setLoadedMods(JUPITER);
        JupiterSupport.activate();
        String before = Frontends.values();
        // Proves the non-default values were read before saving. The colour 0x80FF0000 is a
        // negative int, so this looks for "=-2130771968". "=2.5\n" needs base_scale not to be the
        // last line.
        assertTrue(before.contains("=2.5\n") && before.contains("=" + 0x80FF0000), before);
        open();

        press("Save");

        assertEquals(before, Frontends.values());
    }

    @Test
    void withoutJupiterActivateSaysSoAndReturnsFalse() throws Exception {
        // Runs twice, with no loaded mods and with jupiter reported as loaded. Hidden classes must
        // make activate() fail even when Fabric lists the id.
        for (Set<String> loaded : List.of(Set.<String>of(), JUPITER)) {
            // The captured log must name the missing mod in both runs; the failure message is
            // prefixed with the loaded set.
            String log = ConfigFiles.stderr(() -> HiddenMods.run(Set.of(), JupiterSupportTest.class.getName(), "absent", loaded));
            assertTrue(log.contains("Jupiter is not installed"), loaded + ": " + log);
        }
    }

    /** {@code loaded}: the ids Fabric reports; Jupiter's classes are absent. */
    private static void absent(Set<String> loaded) {
        FabricLoader.getInstance().setLoadedMods(loaded);
        assertFalse(JupiterSupport.activate());
        // A failed activation registers no client backend, and openScreen then gives null instead
        // of a screen.
        assertNull(ConfigManager.clientBackend());
        assertNull(JupiterSupport.openScreen(null));
    }

    /** A store other than the TOML files. */
    private static final class Store implements ConfigBackend {
        String limit = "400";

        public ConfigReader view() {
            return TomlFile.read(Path.of("absent.toml"), "[particles]\nlimit = " + limit + "\n");
        }

        public void write(String key, String value) {
            if (key.equals("particles.limit")) limit = value;
        }

        public void save() {
        }

        public String name() {
            return "store";
        }
    }

}
