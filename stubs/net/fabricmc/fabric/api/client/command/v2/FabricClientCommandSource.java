// Stand-in for Fabric API's net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource: the client command source.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/** Who runs a client command: the client and its player; feedback and errors go to the player's chat. */
@FunctionalInterface
public interface FabricClientCommandSource {
    Minecraft getClient();

    default LocalPlayer getPlayer() {
        return getClient().player;
    }

    default void sendFeedback(Component message) {
        getPlayer().displayClientMessage(message, false);
    }

    default void sendError(Component message) {
        getPlayer().displayClientMessage(message, false);
    }
}
