/*
 * Starts the example host as a NeoForge client and walks its configuration screens through the
 * ClientScreens helpers. Both the /merlinlib config command and the mod list's Config button open
 * NeoForge's ConfigurationScreen. From there, Common settings leads to the notices category and
 * Client settings to the particle limit. Each test hands HiddenMods.run an empty mod set and the
 * name of a private static method that does the work. noticesCategory is package-visible so that
 * FabricClientTest can repeat the same check.
 */
package com.lorrenor.merlinlib.client;

import static com.lorrenor.merlinlib.ClientScreens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.example.ExampleHost;
import com.lorrenor.merlinlib.example.HiddenMods;
import com.lorrenor.merlinlib.tools.ui.NoticesScreen;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.*;

/** The NeoForge client start. */
class NeoForgeClientTest {

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
    }

    private static ExampleHost.Session start() throws Exception {
        return ExampleHost.start("neoforge-client", Set.of(), Path.of("config"));
    }

    /** Opens the common config's screen, where the notices category is a button. */
    static Screen noticesCategory() {
        // Acts on whatever screen is open, so the caller must have a ConfigurationScreen showing.
        // The returned section screen lets callers check that Cancel comes back to it.
        press("Common settings");
        assertInstanceOf(MerlinConfigSectionScreen.class, open());
        assertEquals("Notice switches...", rowValues().get("Notices"));
        return open();
    }

    @Test
    void configCommandOpensTheConfigurationScreenWhoseNoticesCategoryOpensTheNoticesScreen() throws Exception {
        HiddenMods.run(Set.of(), NeoForgeClientTest.class.getName(), "configCommand");
    }

    private static void configCommand() throws Exception {
        start().handle("/merlinlib config");
        assertInstanceOf(ConfigurationScreen.class, open());
        Screen common = noticesCategory();

        // Toggling the Notices row opens NoticesScreen instead of flipping a value.
        toggle("Notices");

        assertInstanceOf(NoticesScreen.class, open());
        press("Cancel");
        assertSame(common, open());
    }

    @Test
    void valueChangedOnTheScreenIsSavedToTheSpecFileAndReadByConfigManager() throws Exception {
        HiddenMods.run(Set.of(), NeoForgeClientTest.class.getName(), "changeValue");
    }

    private static void changeValue() throws Exception {
        start().handle("/merlinlib config");
        press("Client settings");
        press("Particles");
        // 600 lies within the 1 to 1000000 range, so Done saves it.
        box("Particles per tick").setValue("600");

        press("Done");

        assertTrue(Files.readString(Path.of("config", "merlinlib-client.toml")).contains("limit = 600"));
        // Reads through the client backend's view with a default of -1 and a range of 1 to
        // 1000000. Getting 600 rather than -1 shows the key was found.
        assertEquals(600, ConfigManager.clientBackend().view().getInt("particles.limit", -1, 1, 1_000_000));
    }

    @Test
    void modListConfigButtonBuildsTheSameScreen() throws Exception {
        HiddenMods.run(Set.of(), NeoForgeClientTest.class.getName(), "modList");
    }

    private static void modList() throws Exception {
        start();
        var mod = ModList.get().getModContainerById("merlinlib").orElseThrow();
        // The factory receives this parent. The two Done presses below leave first the common
        // section and then the ConfigurationScreen, returning to it.
        Screen mods = parent();
        Minecraft.getInstance().setScreen(mods);

        Minecraft.getInstance().setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, mods));

        assertInstanceOf(ConfigurationScreen.class, open());
        noticesCategory();
        press("Done");
        press("Done");
        assertSame(mods, open());
    }
}
