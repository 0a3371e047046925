/*
 * Sets up client-only hooks: two /merlinlib client commands that open the config and notices
 * screens, a login hook that passes the joining player to ClientNotice, and a config-screen
 * factory. The same ConfigurationScreen, with MerlinConfigSectionScreen for its sections, is built
 * for the mods-list button and for ConfigScreens.install. Both entry points therefore show one
 * screen for this mod's container.
 */
package com.lorrenor.merlinlib.client;

import com.lorrenor.merlinlib.notice.ClientNotice;
import com.lorrenor.merlinlib.tools.ui.ConfigScreens;
import com.lorrenor.merlinlib.tools.ui.MerlinScreens;

import net.minecraft.commands.Commands;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/** NeoForge client event glue: the {@code /merlinlib} client commands and the mods-list config button. */
@Mod(value = "merlinlib", dist = Dist.CLIENT)
public class MerlinLibNeoForgeClient {

    public MerlinLibNeoForgeClient(IEventBus modBus) {
        NeoForge.EVENT_BUS.addListener(this::onRegisterClientCommands);
        // Runs on each client login and passes the local player so join notices can be shown.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingIn event) -> ClientNotice.showOnJoin(event.getPlayer()));

        // The mods-list config button opens NeoForge's generated configuration screen.
        ModList.get().getModContainerById("merlinlib").ifPresent(container -> {
            // The factory is called each time the button is pressed, so every press builds a fresh
            // screen with the caller's parent.
            container.registerExtensionPoint(IConfigScreenFactory.class,
                    (mod, parent) -> new ConfigurationScreen(mod, parent, MerlinConfigSectionScreen::new));

            // The shared config UI opens the same screen for this mod's container.
            ConfigScreens.install(parent -> new ConfigurationScreen(container, parent, MerlinConfigSectionScreen::new));
        });
    }

    private void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        // Client commands are registered on the client's own dispatcher, so they work without any
        // server-side registration.
        event.getDispatcher().register(Commands.literal("merlinlib")
                .then(Commands.literal("config").executes(context -> {
                    // No parent screen is passed in. Returning 1 reports one success to Brigadier.
                    MerlinScreens.openConfigScreen(null);
                    return 1;
                }))
                .then(Commands.literal("notices").executes(context -> {
                    MerlinScreens.openNoticesScreen(null);
                    return 1;
                })));
    }
}
