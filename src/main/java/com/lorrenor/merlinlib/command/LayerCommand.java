/*
 * Checks that the command has a player and that the id names a layered effect with a display
 * marker. It then pushes the requested layers, syncs the marker and reports the new layer count.
 * Each failed check sends a translated message and returns 0.
 */
package com.lorrenor.merlinlib.command;

import com.lorrenor.merlinlib.effect.LayeredEffect;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;

/**
 * Applies a number of layers of a layered effect to the command's player for a given
 * number of seconds, then reports the resulting layer count.
 */
public final class LayerCommand {

    private LayerCommand() {
    }

    public static int apply(CommandSourceStack source, String effectId, int layers, int seconds) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("command.merlinlib.layers.player_only"));
            return 0;
        }

        LayeredEffect effect = LayeredEffect.find(effectId);
        if (effect == null) {
            source.sendFailure(Component.translatable("command.merlinlib.layers.unknown", effectId));
            return 0;
        }

        Holder<MobEffect> marker = effect.display();
        if (marker == null) {
            source.sendFailure(Component.translatable("command.merlinlib.layers.unknown", effectId));
            return 0;
        }

        // Durations are in game ticks at 20 per second: 30 seconds become 600 ticks.
        int ticks = seconds * 20;
        // Each layer is pushed with the same duration; a layers value of 0 or less pushes nothing,
        // but the marker is still synced and the count still reported.
        for (int i = 0; i < layers; i++) {
            effect.push(player, ticks);
        }
        effect.syncDisplay(player, marker);

        int total = effect.count(player);
        source.sendSuccess(() -> Component.translatable("command.merlinlib.layers.done",
                effectId, total, seconds), false);
        // The current layer count becomes the command's result.
        return total;
    }
}
