/*
 * Tests ClothSupport, which builds a Cloth Config screen over the TOML files once activate() has
 * installed its backend. Each case runs in a HiddenMods world, with Cloth's mod id reported as
 * present or absent, after Frontends.files() has prepared the config files. The screen shows the
 * files' values, and Save writes edits back and makes ConfigManager reload. A Save with no edits
 * leaves every stored value unchanged. Without Cloth's classes, activate() logs that Cloth Config
 * is not installed, returns false and installs no backend.
 */
package com.lorrenor.merlinlib.platform.config;

import com.lorrenor.merlinlib.ConfigFiles;

import static com.lorrenor.merlinlib.ClientScreens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.config.TomlBackend;
import com.lorrenor.merlinlib.example.HiddenMods;
import java.util.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.*;

/** Cloth Config's screen over the TOML files. */
class ClothSupportTest {

    private static final Set<String> CLOTH = Set.of("cloth-config");

    @BeforeEach
    void files() throws Exception {
        // Prepares the files the screen reads; the unchanged case relies on them holding a decimal
        // value and an ARGB color.
        Frontends.files();
    }

    @Test
    void screenOpensWithTheFilesValuesAndItsSaveWritesThemBackAndReloads() throws Exception {
        HiddenMods.run(CLOTH, ClothSupportTest.class.getName(), "openEditSave");
    }

    private static void openEditSave() {
        FabricLoader.getInstance().setLoadedMods(CLOTH);
        ConfigManager.setBackend(new TomlBackend("plain"));
        // With a different TomlBackend installed, openScreen returns null until activate() puts
        // Cloth's backend in place.
        assertNull(ClothSupport.openScreen(null), "another backend builds no screen");
        assertTrue(ClothSupport.activate());
        Minecraft.getInstance().setScreen(ClothSupport.openScreen(null));
        assertEquals("300", box("Particles per tick").getValue());
        // Join notices starts as false from the prepared server.toml, so the toggle below makes
        // Save write enabled = true.
        assertEquals("false", rowValues().get("Join notices"));

        box("Particles per tick").setValue("700");
        toggle("Join notices");
        press("Save");

        // Pressing Save also closes the screen.
        assertNull(open());
        assertTrue(Frontends.read("client.toml").contains("limit = 700"));
        assertTrue(Frontends.read("server.toml").contains("enabled = true"));
        assertTrue(ConfigManager.server().noticesEnabled(), "ConfigManager reloaded");
    }

    @Test
    void saveWithoutEditsKeepsEveryKindOfValue() throws Exception {
        HiddenMods.run(CLOTH, ClothSupportTest.class.getName(), "unchanged");
    }

    private static void unchanged() {
        FabricLoader.getInstance().setLoadedMods(CLOTH);
        ClothSupport.activate();
        String before = Frontends.values();
        // The color appears as the decimal form of the int 0x80FF0000, which is negative because
        // its top bit is set.
        assertTrue(before.contains("=2.5\n") && before.contains("=" + 0x80FF0000), before);
        Minecraft.getInstance().setScreen(ClothSupport.openScreen(null));

        press("Save");

        assertEquals(before, Frontends.values());
    }

    @Test
    void withoutClothActivateSaysSoAndReturnsFalse() throws Exception {
        // Both an empty mod list and one naming cloth-config must fail, since Cloth's classes are
        // hidden either way and only the reported ids differ.
        for (Set<String> loaded : List.of(Set.<String>of(), CLOTH)) {
            String log = ConfigFiles.stderr(() -> HiddenMods.run(Set.of(), ClothSupportTest.class.getName(), "absent", loaded));
            assertTrue(log.contains("Cloth Config is not installed"), loaded + ": " + log);
        }
    }

    /** {@code loaded}: the ids Fabric reports; Cloth's classes are absent. */
    private static void absent(Set<String> loaded) {
        FabricLoader.getInstance().setLoadedMods(loaded);
        assertFalse(ClothSupport.activate());
        // A failed activate leaves no client backend installed.
        assertNull(ConfigManager.clientBackend());
        assertNull(ClothSupport.openScreen(null));
    }

}
