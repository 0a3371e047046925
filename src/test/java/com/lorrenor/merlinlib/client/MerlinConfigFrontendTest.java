/*
 * Checks which screen MerlinConfigFrontend.open returns for each set of installed front ends, and
 * what the Cloth and Jupiter screens load and save. Each test hands HiddenMods.run the mod ids and
 * a private static method's name, and may use that method's return value. Files written before a
 * run are the ones the screens load, and assertions after a run inspect what was saved, renamed or
 * left alone. Several methods set FMLLoader's dist first, because JupiterBackend.create() returns
 * null when no side is set.
 */
package com.lorrenor.merlinlib.client;

import static com.lorrenor.merlinlib.ClientScreens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.config.ConfigBackend;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.config.JupiterBackend;
import com.lorrenor.merlinlib.example.HiddenMods;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** MerlinConfigFrontend.open: Cloth's screen, else Jupiter's once JupiterBackend.create() opened it, else null. */
class MerlinConfigFrontendTest {

    private static final String CLOTH = "me.shedaniel.clothconfig2.gui.ClothConfigScreen";
    private static final String JUPITER = "com.iafenvoy.jupiter.render.screen.ConfigContainerScreen";

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
    }

    /**
     * Sets the screen on the client before the row and button helpers act on it, then returns it
     * unchanged.
     */
    private static Screen shown(Screen screen) {
        Minecraft.getInstance().setScreen(screen);
        return screen;
    }

    /**
     * Null-safe, so a missing screen becomes a null name that assertions can compare.
     */
    private static String name(Screen screen) {
        return screen == null ? null : screen.getClass().getName();
    }

    // ---- the jobs ----

    @Test
    void clothScreenSavesEachSideThroughConfigOptions() throws Exception {
        HiddenMods.run(Set.of("cloth-config"), MerlinConfigFrontendTest.class.getName(), "cloth");
    }

    private static void cloth() throws Exception {
        // Save must return to this parent, which the identity check after Save confirms.
        Screen parent = new Screen(null) { };
        Screen cloth = shown(MerlinConfigFrontend.open(parent));
        assertEquals(CLOTH, name(cloth));
        // Toggling one client switch and one server switch lets a single Save prove that both
        // files are written.
        row(cloth, "Damage at the crosshair", Button.class).onPress();
        row(cloth, "Join notices", Button.class).onPress();
        button(cloth, "Save").onPress();
        assertSame(parent, open());
        assertTrue(ConfigFiles.read("client.toml").contains("crosshair_damage = true"));
        assertTrue(ConfigFiles.read("server.toml").contains("enabled = false"));
        assertFalse(ConfigManager.server().noticesEnabled());
    }

    @Test
    void jupiterScreenOnceJupiterBackendImportedTheLegacyFiles() throws Exception {
        // Legacy files with non-default values. After the run, each is renamed with an .imported
        // suffix, its text intact, and settings.jcfg exists.
        ConfigFiles.write("client.toml", "[particles]\nlimit = 64\n");
        ConfigFiles.write("server.toml", "[notices]\nenabled = false\n");
        HiddenMods.run(Set.of("jupiter"), MerlinConfigFrontendTest.class.getName(), "jupiter");
        assertFalse(Files.exists(ConfigFiles.DIR.resolve("client.toml")));
        assertFalse(Files.exists(ConfigFiles.DIR.resolve("server.toml")));
        assertEquals("[particles]\nlimit = 64\n", ConfigFiles.read("client.toml.imported"));
        assertEquals("[notices]\nenabled = false\n", ConfigFiles.read("server.toml.imported"));
        assertTrue(Files.exists(ConfigFiles.DIR.resolve("settings.jcfg")));
    }

    private static void jupiter() throws Exception {
        FMLLoader.setDist(Dist.CLIENT);
        assertNull(MerlinConfigFrontend.open(null), "no Jupiter settings opened yet");
        assertNotNull(JupiterBackend.create());
        Screen jupiter = shown(MerlinConfigFrontend.open(null));
        assertEquals(JUPITER, name(jupiter));
        // 64 and false come from the imported legacy files, not from the defaults.
        assertEquals("64", field(jupiter, "Particles per tick").getValue());
        assertEquals("false", row(jupiter, "Join notices", Button.class).getMessage().getString());
    }

    @Test
    void noFrontEndGivesNoScreen() throws Exception {
        // HiddenMods.run returns the named method's result: here, the screen's class name or null.
        assertNull(HiddenMods.run(Set.of(), MerlinConfigFrontendTest.class.getName(), "none"));
    }

    private static String none() {
        return name(MerlinConfigFrontend.open(null));
    }

    // ---- faults in the branches ----

    @Test
    void clothWinsOverJupiter() throws Exception {
        // With both front ends present, Cloth's screen is chosen even after Jupiter's backend was
        // created.
        assertEquals(CLOTH, HiddenMods.run(Set.of("cloth-config", "jupiter"), MerlinConfigFrontendTest.class.getName(), "both"));
    }

    private static String both() {
        FMLLoader.setDist(Dist.CLIENT);
        JupiterBackend.create();
        return name(MerlinConfigFrontend.open(null));
    }

    @Test
    void clothShowsEachKeyFromItsSideAndSavesNoHiddenOne() throws Exception {
        // config_version is a key hidden from the screen, and enable_testing_toolkit is a server
        // key. Both must survive a save from the screen.
        ConfigFiles.write("client.toml", "[general]\nconfig_version = 3\nnotice_enabled = true\n[particles]\nlimit = 64\n");
        ConfigFiles.write("server.toml", "[tools]\nenable_testing_toolkit = false\n");
        HiddenMods.run(Set.of("cloth-config"), MerlinConfigFrontendTest.class.getName(), "clothSides");
        assertTrue(ConfigFiles.read("client.toml").contains("config_version = 3"));
        assertTrue(ConfigFiles.read("server.toml").contains("enable_testing_toolkit = false"));
    }

    private static void clothSides() {
        Screen cloth = shown(MerlinConfigFrontend.open(null));
        // The particle limit comes from client.toml and the toolkit switch from server.toml, each
        // read from its own side.
        assertEquals("64", field(cloth, "Particles per tick").getValue());
        assertEquals("false", row(cloth, "Testing toolkit", Button.class).getMessage().getString());
        assertFalse(texts(cloth).contains("merlinlib.config.general.config_version"), "hidden from the screen");
        button(cloth, "Save").onPress();
    }

    @Test
    void clothSaveKeepsTheDefaultOfASwitchTheFileLeavesOut() throws Exception {
        // The client file leaves out notice_enabled, so that switch takes its default.
        ConfigFiles.write("client.toml", "[particles]\nlimit = 64\n");
        HiddenMods.run(Set.of("cloth-config"), MerlinConfigFrontendTest.class.getName(), "clothPartialFile");
    }

    private static void clothPartialFile() {
        assertTrue(ConfigManager.client().noticeEnabled(), "the game reads the missing switch as its default");
        Screen cloth = shown(MerlinConfigFrontend.open(null));
        // The screen shows the default true for the missing switch. A save with no edit must not
        // write false.
        assertEquals("true", row(cloth, "Show the configuration notice", Button.class).getMessage().getString());
        button(cloth, "Save").onPress();
        assertTrue(ConfigManager.client().noticeEnabled(), "saving without an edit must not switch it off");
    }

    @Test
    void jupiterBackendStaysOutOffTheClientOrWithoutJupiter() throws Exception {
        // After both runs the client file is untouched and no settings.jcfg exists, so create
        // imported nothing in either case.
        ConfigFiles.write("client.toml", "[particles]\nlimit = 64\n");
        HiddenMods.run(Set.of("jupiter"), MerlinConfigFrontendTest.class.getName(), "notOnClient");
        HiddenMods.run(Set.of(), MerlinConfigFrontendTest.class.getName(), "withoutJupiter");
        assertEquals("[particles]\nlimit = 64\n", ConfigFiles.read("client.toml"));
        assertFalse(Files.exists(ConfigFiles.DIR.resolve("settings.jcfg")));
    }

    private static void notOnClient() {
        // With no dist set, create returns null. A dedicated server also gets null, and open then
        // finds no screen.
        assertNull(JupiterBackend.create(), "no Forge side known");
        FMLLoader.setDist(Dist.DEDICATED_SERVER);
        assertNull(JupiterBackend.create());
        assertNull(MerlinConfigFrontend.open(null));
    }

    private static void withoutJupiter() {
        FMLLoader.setDist(Dist.CLIENT);
        // A client without the Jupiter mod also gets null.
        assertNull(JupiterBackend.create());
    }

}
