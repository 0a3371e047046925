// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: only what MerlinLib calls.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command; what it is sent back is recorded in successes() and failures(). */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final List<Component> successes = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();

    /** player is null for a source that is not a player (the console). */
    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /** The player running the command, or null. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        successes.add(message.get());
    }

    public void sendFailure(Component message) {
        failures.add(message);
    }

    public List<Component> successes() {
        return successes;
    }

    public List<Component> failures() {
        return failures;
    }
}
