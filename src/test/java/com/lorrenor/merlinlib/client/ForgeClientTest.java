/*
 * Runs the example host on the Forge side in three setups: with the NeoForge configuration screen
 * port, with Jupiter, or with neither. It checks the registered specs, the adopted backends, the
 * mod list's Config button, and the screens the /merlinlib commands open. Each test hands
 * HiddenMods.run the mod ids and the name of a private static method below, which starts the host
 * and asserts. ConfigFiles.clean runs first, so each start sees only the files its test writes.
 * The later tests push out-of-range, unreadable or unknown values through ConfigManager saves and
 * through Jupiter's stepper and Save button.
 */
package com.lorrenor.merlinlib.client;

import static com.lorrenor.merlinlib.ClientScreens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.config.ForgeConfig;
import com.lorrenor.merlinlib.example.ExampleHost;
import com.lorrenor.merlinlib.example.HiddenMods;
import com.lorrenor.merlinlib.tools.ui.ConfigScreens;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Forge client start (MerlinClientSetup -> MerlinLibForgeClient.install), its commands and the Config button. */
class ForgeClientTest {

    private static final String JOIN_NOTICE = "MerlinLib: its settings are under /merlinlib config.";
    private static final String JUPITER_SCREEN = "com.iafenvoy.jupiter.render.screen.ConfigContainerScreen";
    /**
     * Text colour of a refused value. Both sides are compared as hex strings, so a failure prints
     * readable colours.
     */
    private static final String RED = Integer.toHexString(0xFFFF5555);

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
    }

    /**
     * Every start uses the forge platform and the config folder. The varargs name the mod ids for
     * this run.
     */
    private static ExampleHost.Session start(String... mods) throws Exception {
        return ExampleHost.start("forge", Set.of(mods), Path.of("config"));
    }

    /**
     * Empty when no Config button factory was registered on the mod loading context.
     */
    private static Optional<ConfigScreenHandler.ConfigScreenFactory> configButton() {
        return ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
    }

    /**
     * Presses the Config button the way the mod list would: the factory receives the client and
     * the parent screen. An absent button fails the test through orElseThrow.
     */
    private static Screen press(Optional<ConfigScreenHandler.ConfigScreenFactory> button, Screen parent) {
        return button.orElseThrow().screenFunction().apply(Minecraft.getInstance(), parent);
    }

    // ---- the jobs ----

    @Test
    void startWithThePortRegistersAndAdoptsTheForgeSpecs() throws Exception {
        HiddenMods.run(Set.of("neoconfigurationscreenport"), ForgeClientTest.class.getName(), "withPort");
    }

    private static void withPort() throws Exception {
        // After the modlist input, the open screen is the one the Config button built.
        start("neoconfigurationscreenport").handle("modlist");
        // The client spec is registered before the common spec.
        assertEquals(List.of("merlinlib-client.toml", "merlinlib-common.toml"),
                ModLoadingContext.get().getConfigs().stream().map(ModConfig::getFileName).toList());
        assertEquals("forge client", ConfigManager.clientBackend().name());
        assertEquals("forge common", ConfigManager.serverBackend().name());
        assertTrue(ForgeConfig.portInstalled());
        assertEquals("net.neoforged.neoforge.client.gui.ConfigurationScreen", open().getClass().getName(), "the port's button");
        assertEquals(List.of(JOIN_NOTICE), chat(), "the join notice is hooked to Forge's join event");

        // Saves go through ConfigManager into the Forge spec files, and the server view reads the
        // new value back at once.
        ConfigManager.saveClient(Map.of("particles.limit", "700"));
        ConfigManager.saveServer(Map.of("notices.enabled", "false"));
        assertTrue(Files.readString(Path.of("config", "merlinlib-client.toml")).contains("limit = 700"));
        assertTrue(Files.readString(Path.of("config", "merlinlib-common.toml")).contains("enabled = false"));
        assertFalse(ConfigManager.server().noticesEnabled());
    }

    @Test
    void startWithJupiterOnlyEditsTheSwitchesInJupitersScreen() throws Exception {
        HiddenMods.run(Set.of("jupiter"), ForgeClientTest.class.getName(), "jupiterOnly");
    }

    private static void jupiterOnly() throws Exception {
        start("jupiter").handle("/merlinlib config");
        Screen jupiter = open();
        assertEquals(JUPITER_SCREEN, jupiter.getClass().getName());
        assertTrue(texts(jupiter).containsAll(List.of("Particles", "Limit particles", "Particles per tick",
                "Content", "Disable generated enchantments", "Notices", "Join notices")), texts(jupiter).toString());

        // Stepper trace: the default is 512, + gives 513, and - with shift held steps by ten to
        // 503.
        EditBox limit = field(jupiter, "Particles per tick");
        assertEquals("512", limit.getValue());
        button(jupiter, "+").onPress();
        assertEquals("513", limit.getValue());
        // Shift is reset right after the press, so later presses step by one again.
        Screen.setShiftDown(true);
        button(jupiter, "-").onPress();
        Screen.setShiftDown(false);
        assertEquals("503", limit.getValue());
        // 1000001 is one past the maximum of 1000000, so the box turns red and Save keeps the
        // screen open.
        limit.setValue("1000001");
        assertEquals(RED, Integer.toHexString(limit.getTextColor()));
        button(jupiter, "Save").onPress();
        assertSame(jupiter, open(), "out-of-range text blocks the save");
        limit.setValue("600");

        // The notices category is a button that opens its own screen. Closing that screen returns
        // to Jupiter's screen, not to nothing.
        button(jupiter, "Notice switches...").onPress();
        assertEquals("Join notices", open().getTitle().getString());
        open().onClose();
        assertSame(jupiter, open(), "the notices screen returns to Jupiter's");

        // Each row's button toggles its switch. The screen was opened with no parent, so after
        // Save open() is null.
        row(jupiter, "Limit particles", Button.class).onPress();
        row(jupiter, "Join notices", Button.class).onPress();
        button(jupiter, "Save").onPress();
        assertNull(open());
        // These are the files under ConfigFiles.DIR. They are checked here instead of the spec
        // files used with the port.
        String client = ConfigFiles.read("client.toml");
        assertTrue(client.contains("limit = 600") && client.contains("limit_enabled = false"), client);
        assertTrue(ConfigFiles.read("server.toml").contains("enabled = false"));
        assertFalse(ConfigManager.server().noticesEnabled(), "saved through ConfigManager, which reloaded");
    }

    @Test
    void startWithNeitherReadsTheFilesDirectlyAndOffersNoScreen() throws Exception {
        // Written before the run. The check after the run proves that starting with neither mod
        // leaves the file exactly as written.
        ConfigFiles.write("client.toml", "[general]\nnotice_enabled = false\n");
        HiddenMods.run(Set.of(), ForgeClientTest.class.getName(), "neither");
        assertEquals("[general]\nnotice_enabled = false\n", ConfigFiles.read("client.toml"));
    }

    private static void neither() throws Exception {
        start().handle("/merlinlib config");
        // Neither backend is adopted, yet ConfigManager still reads the notice switch from
        // client.toml.
        assertNull(ConfigManager.clientBackend());
        assertNull(ConfigManager.serverBackend());
        assertFalse(ConfigManager.client().noticeEnabled(), "read from client.toml");
        assertFalse(ForgeConfig.available());
        // No Config button is registered either, so the mod list offers none.
        assertTrue(configButton().isEmpty());
        assertNull(open());
        assertTrue(chat().get(chat().size() - 1).startsWith("No configuration screen opens from this command"), chat().toString());
    }

    @Test
    void noticesCommandOpensTheNoticesScreen() throws Exception {
        HiddenMods.run(Set.of(), ForgeClientTest.class.getName(), "noticesCommand");
    }

    private static void noticesCommand() throws Exception {
        start().handle("/merlinlib notices");
        // The notices command opens the notices screen directly, even with no Jupiter and no port
        // installed.
        assertEquals("NoticesScreen", open().getClass().getSimpleName());
        assertTrue(texts(open()).contains("Show join notices"));
    }

    @Test
    void startRegistersJupitersScreenAsTheModListButton() throws Exception {
        HiddenMods.run(Set.of("jupiter"), ForgeClientTest.class.getName(), "configEntry");
    }

    private static void configEntry() throws Exception {
        start("jupiter").handle("modlist");
        assertEquals(JUPITER_SCREEN, open().getClass().getName());
        // Parent screen that the press must hand back by identity.
        Screen modList = new Screen(null) { };
        // Installs a supplier that returns null for any parent. Pressing the button then hands
        // back the parent itself.
        ConfigScreens.install(parent -> null);
        assertSame(modList, press(configButton(), modList), "no screen: the mod list stays");
    }

    // ---- faults in the branches ----

    @Test
    void forgeSpecWritesAreConvertedClampedOrDropped() throws Exception {
        HiddenMods.run(Set.of("neoconfigurationscreenport"), ForgeClientTest.class.getName(), "specWrites");
    }

    private static void specWrites() throws Exception {
        start("neoconfigurationscreenport");
        Path file = Path.of("config", "merlinlib-client.toml");
        // 2000000 exceeds the maximum, so 1000000 is stored. FALSE is read as false despite its
        // case.
        ConfigManager.saveClient(Map.of("particles.limit", "2000000", "particles.limit_enabled", "FALSE"));
        assertTrue(Files.readString(file).contains("limit = 1000000"), "clamped to the declared maximum");
        assertTrue(Files.readString(file).contains("limit_enabled = false"), "booleans in any case");
        ConfigManager.saveClient(Map.of("particles.limit", "0"));
        // The trailing \n stops "limit = 1" from matching the first digits of "limit = 1000000".
        assertTrue(Files.readString(file).contains("limit = 1\n"), "clamped to the declared minimum");
        // "many" is not a number, "yes" is not a boolean, and hud.unknown is not a declared key.
        // All three are dropped and the previous values stay.
        ConfigManager.saveClient(Map.of("particles.limit", "many", "particles.limit_enabled", "yes", "hud.unknown", "1"));
        String kept = Files.readString(file);
        assertTrue(kept.contains("limit = 1\n") && kept.contains("limit_enabled = false"), kept);
        assertFalse(kept.contains("unknown"));
    }

    @Test
    void forgeConfigInstallsOnce() throws Exception {
        HiddenMods.run(Set.of("neoconfigurationscreenport"), ForgeClientTest.class.getName(), "installOnce");
    }

    private static void installOnce() throws Exception {
        // Installing first makes the start's own install a repeat, and that repeat must add
        // nothing.
        ForgeConfig.install();
        start("neoconfigurationscreenport");
        assertEquals(2, ModLoadingContext.get().getConfigs().size(), "registered once, not again by the client setup");
        assertEquals("forge client", ConfigManager.clientBackend().name());
    }

    @Test
    void stepperStaysInRangeAndStoresOnlyNumbersInRange() throws Exception {
        HiddenMods.run(Set.of("jupiter"), ForgeClientTest.class.getName(), "stepperBounds");
    }

    private static void stepperBounds() throws Exception {
        start("jupiter").handle("/merlinlib config");
        Screen jupiter = open();
        EditBox limit = field(jupiter, "Particles per tick");
        // At the minimum of 1, - cannot go lower.
        limit.setValue("1");
        button(jupiter, "-").onPress();
        assertEquals("1", limit.getValue(), "not below the minimum");
        // Shift adds ten: 999995 + 10 = 1000005, which is cut to the maximum of 1000000.
        limit.setValue("999995");
        Screen.setShiftDown(true);
        button(jupiter, "+").onPress();
        Screen.setShiftDown(false);
        assertEquals("1000000", limit.getValue(), "not above the maximum");
        // "12x" is not a number, so it is shown red and Save refuses it.
        limit.setValue("12x");
        assertEquals(RED, Integer.toHexString(limit.getTextColor()));
        button(jupiter, "Save").onPress();
        assertSame(jupiter, open(), "unreadable text blocks the save");
        // 0 is below the minimum, so it is not stored either. + works from the last stored value,
        // 1000000, and the resulting 1000001 is clamped back to 1000000. The rewritten text is
        // then no longer red.
        limit.setValue("0");
        button(jupiter, "+").onPress();
        assertEquals("1000000", limit.getValue(), "refused text was never stored");
        assertNotEquals(RED, Integer.toHexString(limit.getTextColor()));
    }

    @Test
    void jupiterSaveWritesOnlyTheFileWhoseSwitchesChanged() throws Exception {
        HiddenMods.run(Set.of("jupiter"), ForgeClientTest.class.getName(), "clientEditOnly");
    }

    private static void clientEditOnly() throws Exception {
        start("jupiter").handle("/merlinlib config");
        // Only a client switch changes, so Save writes client.toml alone and never creates
        // server.toml.
        row(open(), "Limit particles", Button.class).onPress();
        button(open(), "Save").onPress();
        assertTrue(ConfigFiles.read("client.toml").contains("limit_enabled = false"));
        assertFalse(Files.exists(ConfigFiles.DIR.resolve("server.toml")));
    }

}
