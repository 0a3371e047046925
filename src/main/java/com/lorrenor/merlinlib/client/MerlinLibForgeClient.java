package com.lorrenor.merlinlib.client;

import com.lorrenor.merlinlib.config.ForgeConfig;
import com.lorrenor.merlinlib.config.MezzConfigBridge;
import com.lorrenor.merlinlib.notice.ClientNotice;
import com.lorrenor.merlinlib.tools.ui.MerlinScreens;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side start-up for Forge: hooking the config backend and registering
 * the in-game commands. Run from a mod-bus {@link
 * net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent} listener.
 */
@Mod.EventBusSubscriber(modid = "merlinlib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MerlinLibForgeClient {

    private MerlinLibForgeClient() {
    }

    /**
     * Runs as queued work from MerlinClientSetup. When the constructor has already run
     * ForgeConfig.install, the call here does nothing.
     */
    public static void install() {
        // Expose the bridge to Mezz's Configuration.
        MezzConfigBridge.install();
        // Back the configuration with Forge's own files where possible.
        ForgeConfig.install();
        MerlinConfigEntry.register();
        // The /merlin client commands that open MerlinLib's screens.
        MerlinScreens.installCommands();
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingIn event) -> ClientNotice.showOnJoin(event.getPlayer()));
    }
}
