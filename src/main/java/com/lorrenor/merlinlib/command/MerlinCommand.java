/*
 * Builds the /merlinlib command tree: a layers branch that takes a string effect, then integer
 * layers and seconds. It passes the parsed values to LayerCommand.apply.
 */
package com.lorrenor.merlinlib.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * The server side of {@code /merlinlib}.
 */
public final class MerlinCommand {

    private MerlinCommand() {
    }

    /**
     * buildContext and selection are not read here.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext,
                                Commands.CommandSelection selection) {
        // Only the full path with all three arguments has an executes node. A shorter form, such
        // as one without seconds, is incomplete and does not run. For example, /merlinlib layers
        // speed 3 10 calls apply with effect speed, layers 3 and seconds 10. Neither integer
        // argument has bounds.
        dispatcher.register(Commands.literal("merlinlib")
                .then(Commands.literal("layers")
                        .then(Commands.argument("effect", StringArgumentType.string())
                                .then(Commands.argument("layers", IntegerArgumentType.integer())
                                        .then(Commands.argument("seconds", IntegerArgumentType.integer())
                                                .executes(context -> LayerCommand.apply(context.getSource(),
                                                        StringArgumentType.getString(context, "effect"),
                                                        IntegerArgumentType.getInteger(context, "layers"),
                                                        IntegerArgumentType.getInteger(context, "seconds"))))))));
    }
}
