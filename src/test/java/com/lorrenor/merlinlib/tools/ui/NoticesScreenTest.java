/*
 * Tests the notices screen, opened by "/merlinlib notices" or by MerlinScreens.openNoticesScreen.
 * Rows list a global "Show join notices" switch, then MerlinLib, then the other owners in
 * alphabetical order. An owner is the namespace of the identifiers it registered. Save writes the
 * owner switches under [mods] in notices.toml and the global switch to the common or server TOML,
 * and ConfigManager then reflects it. Cancel writes nothing and returns to the parent screen.
 * Other tests check how a switch gets its starting value and how the list behaves when empty or
 * too long.
 */
package com.lorrenor.merlinlib.tools.ui;

import static com.lorrenor.merlinlib.ClientScreens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.api.MerlinApi;
import com.lorrenor.merlinlib.api.NoticeMode;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.example.ExampleHost;
import com.lorrenor.merlinlib.example.HiddenMods;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.*;

/** /merlinlib notices. */
class NoticesScreenTest {

    /**
     * Expected only when MerlinLib is the sole owner.
     */
    private static final String EMPTY = "No other mod has registered a notice.";

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
    }

    /**
     * Only the owner (the namespace) and the default matter to these tests; the mode and message
     * are fixed.
     */
    private static void register(String owner, String path, boolean enabledByDefault) {
        MerlinApi.notices().register(Identifier.fromNamespaceAndPath(owner, path), NoticeMode.ONCE_PER_SAVE,
                Component.literal("hi"), enabledByDefault);
    }

    @Test
    void listsMerlinLibFirstThenOwnersAlphabeticallyAndSaveWritesTheSwitches() throws Exception {
        HiddenMods.run(Set.of(), NoticesScreenTest.class.getName(), "listAndSave");
    }

    private static void listAndSave() throws Exception {
        ExampleHost.Session session = ExampleHost.start("neoforge-client", Set.of(), Path.of("config"));
        register("zeta", "hello", true);
        register("alpha", "hello", false);
        session.handle("/merlinlib notices");
        // The expected order is the global switch, then MerlinLib, then alpha, examplemod and zeta
        // sorted. examplemod is never registered here, so it comes from the session. alpha shows
        // Off because of its false default.
        assertEquals(List.of("Show join notices=On", "MerlinLib=On", "alpha=Off", "examplemod=On", "zeta=On"),
                rowValues().entrySet().stream().map(String::valueOf).toList());

        // zeta goes from On to Off and the global switch from On to Off.
        toggle("zeta");
        toggle("Show join notices");
        press("Save");

        assertNull(open());
        String notices = ConfigFiles.read("notices.toml");
        // Keys are mod ids in sorted order: alpha keeps its false default and zeta is now false.
        assertTrue(notices.contains("[mods]\nalpha = false\nexamplemod = true\nmerlinlib = true\nzeta = false\n"), notices);
        assertTrue(Files.readString(Path.of("config", "merlinlib-common.toml")).contains("enabled = false"));
        assertFalse(ConfigManager.server().noticesEnabled());
    }

    @Test
    void cancelWritesNothingAndReturnsToTheParentWhileSaveWritesServerToml() throws Exception {
        HiddenMods.run(Set.of(), NoticesScreenTest.class.getName(), "cancelThenSave");
    }

    private static void cancelThenSave() throws Exception {
        register("zeta", "hello", true);
        Screen parent = parent();
        Minecraft.getInstance().setScreen(parent);
        MerlinScreens.openNoticesScreen(parent);
        // The snapshot is taken after opening, so only writes made by Cancel would change it.
        String notices = ConfigFiles.read("notices.toml");

        toggle("zeta");
        toggle("Show join notices");
        press("Cancel");

        assertSame(parent, open());
        assertEquals(notices, ConfigFiles.read("notices.toml"));
        // The global switch must not be written on Cancel either.
        assertFalse(Files.exists(ConfigFiles.DIR.resolve("server.toml")));

        MerlinScreens.openNoticesScreen(parent);
        // Reopening still shows On for both, so Cancel also dropped the toggles it held in memory.
        assertEquals(Map.of("Show join notices", "On", "zeta", "On"), rowValues());
        toggle("Show join notices");
        press("Save");

        assertSame(parent, open());
        // Without a session, the global switch is expected in server.toml under [notices].
        assertTrue(ConfigFiles.read("server.toml").contains("[notices]\nenabled = false"));
        assertFalse(ConfigManager.server().noticesEnabled());
    }

    @Test
    void switchShowsTheSavedChoiceElseTheOwnersFirstRegisteredDefault() throws Exception {
        // The saved choice for gamma is written before the run and should beat gamma's false
        // default.
        ConfigFiles.write("notices.toml", "[mods]\ngamma = true\n");
        HiddenMods.run(Set.of(), NoticesScreenTest.class.getName(), "defaults");
    }

    private static void defaults() {
        register("beta", "first", false);
        // The second registration's true default is ignored; beta keeps the false default it
        // registered first.
        register("beta", "second", true);
        register("gamma", "hello", false);

        MerlinScreens.openNoticesScreen(null);

        assertEquals(Map.of("Show join notices", "On", "beta", "Off", "gamma", "On"), rowValues());
    }

    @Test
    void emptyMessageOnlyWithoutOtherOwnersAndOwnersBeyondTheHeightAreCounted() throws Exception {
        HiddenMods.run(Set.of(), NoticesScreenTest.class.getName(), "emptyAndOverflow");
    }

    private static void emptyAndOverflow() {
        // Registering under merlinlib does not count as another owner, so the empty message still
        // shows.
        register("merlinlib", "config_ui", true);
        MerlinScreens.openNoticesScreen(null);
        assertTrue(texts().contains(EMPTY));

        // Zero-padded ids (mod01 to mod12) keep alphabetical order the same as numeric order.
        for (int i = 1; i <= 12; i++) register(String.format("mod%02d", i), "hello", true);
        MerlinScreens.openNoticesScreen(null);

        assertFalse(texts().contains(EMPTY));
        // Only mod01 to mod09 fit on the screen; the other 12 − 9 = 3 owners are counted as "+3
        // more".
        assertTrue(texts().contains("+3 more"), texts().toString());
        assertTrue(rows().containsKey("mod09"));
        assertFalse(rows().containsKey("mod10"));
    }
}
