// Stand-in for Mojang's Brigadier com.mojang.brigadier.ParseResults: what CommandDispatcher.parse found.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/** The parsed command (its context and the node it ends on), or the usage error of bad input. */
public class ParseResults<S> {
    private final CommandContext<S> context;
    private final CommandNode<S> node;
    private final CommandSyntaxException exception;

    public ParseResults(CommandContext<S> context, CommandNode<S> node, CommandSyntaxException exception) {
        this.context = context;
        this.node = node;
        this.exception = exception;
    }

    public CommandContext<S> getContext() {
        return context;
    }

    /** The last node the input reached. */
    public CommandNode<S> getNode() {
        return node;
    }

    /** The usage error, or null when the input is a complete command. */
    public CommandSyntaxException getException() {
        return exception;
    }
}
