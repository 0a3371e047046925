package com.lorrenor.merlinlib.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only setup taken on the mod event bus: the client start-up work is
 * queued from the client setup event.
 */
@Mod.EventBusSubscriber(modid = "merlinlib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MerlinClientSetup {

    private MerlinClientSetup() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Client setup handlers may run off the main thread; enqueueWork defers install until the
        // main thread runs the queued work.
        event.enqueueWork(MerlinLibForgeClient::install);
    }
}
