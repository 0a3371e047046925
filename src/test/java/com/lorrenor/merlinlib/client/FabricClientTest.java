/*
 * Starts the example host on the Fabric side, with and without the forgeconfigapiport mod. It
 * checks which config backends ConfigManager adopts, what the /merlinlib config command opens, and
 * how a reload reaches the adopted backend. Each test hands HiddenMods.run a mod set and the name
 * of a private static method below, which starts the host and holds the assertions. Config files
 * are wiped before each test, so any file a test method writes exists before that start.
 */
package com.lorrenor.merlinlib.client;

import static com.lorrenor.merlinlib.ClientScreens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.config.FabricConfig;
import com.lorrenor.merlinlib.example.ExampleHost;
import com.lorrenor.merlinlib.example.HiddenMods;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import org.junit.jupiter.api.*;

/** The Fabric client start, with and without Forge Config API Port. */
class FabricClientTest {

    /**
     * Mod id set passed for the runs that include the port.
     */
    private static final Set<String> PORT = Set.of("forgeconfigapiport");

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
    }

    @Test
    void withThePortTheSpecsAreRegisteredAdoptedAndConfigOpensTheScreen() throws Exception {
        HiddenMods.run(PORT, FabricClientTest.class.getName(), "withPort");
    }

    private static void withPort() throws Exception {
        ExampleHost.Session session = ExampleHost.start("fabric", PORT, Path.of("config"));

        List<ModConfig> configs = ModList.get().getModContainerById("merlinlib").orElseThrow().getConfigs();
        // The client spec comes first, then common. reloaded relies on this order when it takes
        // get(1) as the common config.
        assertEquals(List.of(ModConfig.Type.CLIENT, ModConfig.Type.COMMON), configs.stream().map(ModConfig::getType).toList());
        assertTrue(Files.exists(Path.of("config", "merlinlib-client.toml")));
        assertEquals("fabric client", ConfigManager.clientBackend().name());
        assertEquals("fabric common", ConfigManager.serverBackend().name());
        // At this point the join notice is the only line in chat.
        assertEquals(List.of("MerlinLib: its settings are under /merlinlib config."), chat(), "the join notice");

        session.handle("/merlinlib config");

        // With the port, the command opens NeoForge's ConfigurationScreen. The shared NeoForge
        // check then confirms that its common settings hold the notices category.
        assertInstanceOf(ConfigurationScreen.class, open());
        NeoForgeClientTest.noticesCategory();
    }

    @Test
    void withoutThePortClientTomlIsReadPlainlyAndConfigSaysNoScreenIsInstalled() throws Exception {
        // Written before the run so that the plain reader finds a file with the notice switched
        // off.
        ConfigFiles.write("client.toml", "[general]\nnotice_enabled = false\n");
        HiddenMods.run(Set.of(), FabricClientTest.class.getName(), "withoutPort");
    }

    private static void withoutPort() throws Exception {
        ExampleHost.Session session = ExampleHost.start("fabric", Set.of(), Path.of("config"));
        assertEquals("plain", ConfigManager.clientBackend().name());
        assertFalse(ConfigManager.client().noticeEnabled());

        session.handle("/merlinlib config");

        assertNull(Minecraft.getInstance().screen);
        // The last chat line explains why no screen opened. The whole chat is used as the failure
        // message.
        assertTrue(chat().get(chat().size() - 1).startsWith("No configuration screen opens from this command"), chat().toString());
    }

    @Test
    void reloadedConfigIsAdoptedAgainAndASecondInstallChangesNothing() throws Exception {
        HiddenMods.run(PORT, FabricClientTest.class.getName(), "reloaded");
    }

    private static void reloaded() throws Exception {
        ExampleHost.start("fabric", PORT, Path.of("config"));
        assertTrue(ConfigManager.server().noticesEnabled());
        var mod = ModList.get().getModContainerById("merlinlib").orElseThrow();
        ModConfig common = mod.getConfigs().get(1);
        Path file = Path.of("config", "merlinlib-common.toml");
        // Flips the common file on disk, so only a reload can carry the change into ConfigManager.
        Files.writeString(file, Files.readString(file).replace("enabled = true", "enabled = false"));

        common.load(Path.of("config")); // the port's file watcher
        // The Reloading event is posted on the mod's own bus after the load. The next assertion
        // expects ConfigManager to see false through the adopted backend.
        mod.getEventBus().post(new ModConfigEvent.Reloading(common));

        assertFalse(ConfigManager.server().noticesEnabled(), "reloaded through the adopted backend");
        // A second install returns true and registers nothing, as the unchanged count of two
        // configs shows.
        assertTrue(FabricConfig.install(), "already installed");
        assertEquals(2, mod.getConfigs().size(), "registered once");
    }
}
