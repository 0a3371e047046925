/*
 * Tests MezzConfigBridge.install, which declares the client options as a MezzConfig schema under
 * the merlinlib id and writes changes saved on that screen back to client.toml. Each scenario runs
 * in a separate world built by HiddenMods with a chosen set of mods present, and the captured log
 * is checked for the fallback warning. Without MezzConfig, or when client.toml holds an unreadable
 * number, install logs the warning and registers no schema. A later install can then succeed,
 * while repeated successful installs still leave a single schema.
 */
package com.lorrenor.merlinlib.config;

import static com.lorrenor.merlinlib.ClientScreens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.example.HiddenMods;

import java.util.List;
import java.util.Set;

import net.mezzdev.config.api.Configs;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** MezzConfigBridge.install: the client options declared in MezzConfig, its changes written to client.toml. */
class MezzConfigBridgeTest {

    /**
     * This is the exact warning the bridge logs when it falls back to its own file; tests only
     * check whether the captured log contains it.
     */
    private static final String WARNING = "[MerlinLib] MezzConfig 接入失败，沿用自带配置文件";

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
    }

    /** Runs the body in a world with those mods and returns what slf4j logged meanwhile. */
    private static String logged(Set<String> mods, String body) throws Exception {
        // HiddenMods.run takes this class's name and a method name such as withMezz, and runs that
        // method with only the given mods present. stderr is captured around the whole run.
        return ConfigFiles.stderr(() -> HiddenMods.run(mods, MezzConfigBridgeTest.class.getName(), body));
    }

    private static Screen mezzScreen() {
        // Opens the screen of the first merlinlib schema and returns whatever screen is then open,
        // so the field and button lookups act on it.
        Minecraft.getInstance().setScreen(Configs.schemas("merlinlib").get(0).createScreen(null));
        return open();
    }

    @Test
    void withMezzConfigAChangeMadeThereIsWrittenToClientToml() throws Exception {
        // The body runs with MezzConfig present, so the bridge must install without logging the
        // fallback warning.
        assertFalse(logged(Set.of("mezzconfig"), "withMezz").contains(WARNING));
    }

    private static void withMezz() throws Exception {
        MezzConfigBridge.install();
        assertEquals(1, Configs.schemas("merlinlib").size());
        Screen screen = mezzScreen();
        assertTrue(texts(screen).containsAll(List.of("Particles", "Limit particles", "Particles per tick")), texts(screen).toString());
        // The edited value reaches client.toml as soon as Save is pressed, with no separate save
        // call.
        field(screen, "Particles per tick").setValue("700");
        button(screen, "Save").onPress();
        assertTrue(ConfigFiles.read("client.toml").contains("limit = 700"), ConfigFiles.read("client.toml"));
    }

    @Test
    void withoutMezzConfigItWarnsAndTheFileStays() throws Exception {
        ConfigFiles.write("client.toml", "[particles]\nlimit = 42\n");
        // With no MezzConfig, install warns and declares nothing, and the hand-written file is
        // left byte for byte as it was.
        assertTrue(logged(Set.of(), "withoutMezz").contains(WARNING));
        assertEquals("[particles]\nlimit = 42\n", ConfigFiles.read("client.toml"));
    }

    private static void withoutMezz() {
        MezzConfigBridge.install();
    }

    // ---- faults in the branches ----

    @Test
    void aFailedInstallIsRetriedAndADoneOneIsNotRepeated() throws Exception {
        ConfigFiles.write("client.toml", "[particles]\nlimit = \"many\"\n");
        // The quoted "many" for limit is not a number, so install gives up and warns even though
        // MezzConfig is present.
        assertTrue(logged(Set.of("mezzconfig"), "retried").contains(WARNING));
    }

    private static void retried() throws Exception {
        MezzConfigBridge.install();
        assertEquals(List.of(), Configs.schemas("merlinlib"), "an unreadable saved number abandons the bridge");
        ConfigFiles.write("client.toml", "[particles]\nlimit = 42\nlimit_enabled = false\n");
        // The second install succeeds now that the file is readable, and the third must not add
        // another schema.
        MezzConfigBridge.install();
        MezzConfigBridge.install();
        assertEquals(1, Configs.schemas("merlinlib").size());
        Screen screen = mezzScreen();
        assertEquals("42", field(screen, "Particles per tick").getValue(), "declared with the saved value");
        // Pressing the row's button flips limit_enabled from the saved false, so Save writes true.
        row(screen, "Limit particles", Button.class).onPress();
        button(screen, "Save").onPress();
        assertTrue(ConfigFiles.read("client.toml").contains("limit_enabled = true"));
    }
}
