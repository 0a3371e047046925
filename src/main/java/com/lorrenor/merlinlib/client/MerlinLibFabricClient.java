package com.lorrenor.merlinlib.client;

import com.lorrenor.merlinlib.config.FabricConfig;
import com.lorrenor.merlinlib.notice.ClientNotice;
import com.lorrenor.merlinlib.tools.ui.MerlinScreens;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

/**
 * Client entrypoint of the Fabric build.
 *
 * Installs the configuration and registers the {@code /merlinlib} client command.
 */
public class MerlinLibFabricClient implements ClientModInitializer {
    /**
     * The configuration backend is installed before the command is registered; the subcommands
     * only open screens when run.
     */
    @Override
    public void onInitializeClient() {
        // Pick the configuration backend (and screen, when Forge Config API Port is present). See FabricConfig.
        FabricConfig.install();
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> ClientNotice.showOnJoin(client.player));

        // Each subcommand returns 1, the usual Brigadier count for a single success, and passes
        // null to the screen opener.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommands.literal("merlinlib")
                        // /merlinlib config: opens the configuration screen.
                        .then(ClientCommands.literal("config").executes(c -> {
                            MerlinScreens.openConfigScreen(null);
                            return 1;
                        }))
                        // /merlinlib notices: opens the join notices.
                        .then(ClientCommands.literal("notices").executes(c -> {
                            MerlinScreens.openNoticesScreen(null);
                            return 1;
                        }))
        ));
    }
}
