/*
 * Tests the join notices shown in chat: MerlinLib's own line pointing at /merlinlib config and the
 * welcome the example mod registers. Each scenario runs in a fresh HiddenMods world, and
 * ExampleHost.start brings the mod up on a given platform, showing the notices for that first
 * join. Notices appear once per session, and a mod's false in notices.toml hides only its own
 * notice. A session that joins while MerlinLib's line is switched off can still show it once the
 * switch is turned back on.
 */
package com.lorrenor.merlinlib.notice;

import static com.lorrenor.merlinlib.ClientScreens.chat;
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
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.*;

/** The join notices: MerlinLib's own, pointing at /merlinlib config, and those other mods register. */
class ClientNoticeTest {

    private static final List<String> NOTICE = List.of("MerlinLib: its settings are under /merlinlib config.");
    private static final String WELCOME = "Example Mod: welcome!";

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
    }

    @Test
    void joinNoticesAreShownOncePerSession() throws Exception {
        HiddenMods.run(Set.of(), ClientNoticeTest.class.getName(), "oncePerSession");
    }

    private static void oncePerSession() throws Exception {
        // The neoforge client host shows both notices on start, MerlinLib's line first.
        ExampleHost.start("neoforge-client", Set.of(), Path.of("config"));
        List<String> both = List.of(NOTICE.get(0), WELCOME);
        assertEquals(both, chat());

        // A second login event in the same session adds nothing to chat.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(Minecraft.getInstance().player));

        assertEquals(both, chat(), "not again in the same session");
    }

    @Test
    void eachSwitchHidesOnlyItsOwnNotice() throws Exception {
        // examplemod = false hides only the welcome, so MerlinLib's line still shows in that run.
        ConfigFiles.write("notices.toml", "[mods]\nexamplemod = false\n");
        HiddenMods.run(Set.of(), ClientNoticeTest.class.getName(), "modSwitchedOff");
        // The folder is cleaned between runs so the second run starts without notices.toml.
        ConfigFiles.clean();
        ConfigFiles.write("client.toml", "[general]\nnotice_enabled = false\n");
        HiddenMods.run(Set.of(), ClientNoticeTest.class.getName(), "configNoticeOff");
    }

    private static void modSwitchedOff() throws Exception {
        ExampleHost.start("neoforge-client", Set.of(), Path.of("config"));
        assertEquals(NOTICE, chat());
    }

    private static void configNoticeOff() throws Exception {
        // Registering the welcome before the fabric host starts puts it among the join notices;
        // the final true is its declared default.
        MerlinApi.notices().register(Identifier.fromNamespaceAndPath("examplemod", "welcome"), NoticeMode.ONCE_PER_SAVE,
                Component.literal(WELCOME), true);
        ExampleHost.start("fabric", Set.of(), Path.of("config"));
        // notice_enabled = false in client.toml removes only MerlinLib's line.
        assertEquals(List.of(WELCOME), chat());
    }

    @Test
    void notShownWhileNoticesAreOffOrMerlinLibsSwitchIsOffAndShownOnceTurnedOn() throws Exception {
        ConfigFiles.write("server.toml", "[notices]\nenabled = false\n");
        HiddenMods.run(Set.of(), ClientNoticeTest.class.getName(), "switchedOff", "notices.enabled");
        ConfigFiles.clean();
        ConfigFiles.write("notices.toml", "[mods]\nmerlinlib = false\n");
        HiddenMods.run(Set.of(), ClientNoticeTest.class.getName(), "switchedOff", "merlinlib");
    }

    private static void switchedOff(String which) throws Exception {
        ExampleHost.start("fabric", Set.of(), Path.of("config"));
        assertEquals(List.of(), chat(), which + " off");

        // Turns the matching switch back on: the per-mod switch through NoticeSettings, the global
        // one by saving server.toml.
        if (which.equals("merlinlib")) {
            NoticeSettings.set("merlinlib", true);
        } else {
            ConfigManager.saveServer(Map.of("notices.enabled", "true"));
        }
        // Calls the join handler directly for another join in the same session.
        ClientNotice.showOnJoin(Minecraft.getInstance().player);

        assertEquals(NOTICE, chat(), "a join while off does not use up the session's notice");
    }

}
