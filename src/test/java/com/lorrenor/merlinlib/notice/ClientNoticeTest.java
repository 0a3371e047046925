package com.lorrenor.merlinlib.notice;

import static com.lorrenor.merlinlib.ClientScreens.chat;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.example.ExampleHost;
import com.lorrenor.merlinlib.example.HiddenMods;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.*;

/** The join notice pointing at /merlinlib config. */
class ClientNoticeTest {

    private static final List<String> NOTICE = List.of("MerlinLib: its settings are under /merlinlib config.");

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
    }

    @Test
    void joinNoticeIsShownOncePerSession() throws Exception {
        HiddenMods.run(Set.of(), ClientNoticeTest.class.getName(), "oncePerSession");
    }

    private static void oncePerSession() throws Exception {
        ExampleHost.start("neoforge-client", Set.of(), Path.of("config"));
        assertEquals(NOTICE, chat());

        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(Minecraft.getInstance().player));

        assertEquals(NOTICE, chat(), "not again in the same session");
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

        if (which.equals("merlinlib")) {
            NoticeSettings.set("merlinlib", true);
        } else {
            ConfigManager.saveServer(Map.of("notices.enabled", "true"));
        }
        ClientNotice.showOnJoin(Minecraft.getInstance().player);

        assertEquals(NOTICE, chat(), "a join while off does not use up the session's notice");
    }

}
