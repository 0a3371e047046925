// Stand-in for Mojang's Brigadier com.mojang.brigadier.CommandDispatcher: registers, parses and runs commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The command tree. Input (without a leading "/") is read word by word along it, literals tried first. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the command; one already registered under the same literal is merged with it. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses and runs; returns the command's result or throws the usage error. */
    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getException() != null) throw parse.getException();
        return parse.getNode().getCommand().run(parse.getContext());
    }

    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    return failed(node, reader.error("Expected whitespace to end one argument, but found trailing data"));
                }
                reader.skip();
                // A single trailing space ends the input and the command still runs; real
                // Brigadier leaves that space unread, so execute rejects it.
                if (!reader.canRead()) break;
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            // The first child that parses wins; real Brigadier tries every fitting branch and
            // keeps the best.
            for (CommandNode<S> child : literalsFirst(node)) {
                reader.setCursor(start);
                Map<String, Object> attempt = new LinkedHashMap<>(arguments);
                try {
                    if (!child.parse(reader, attempt)) continue;
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw reader.error("Expected whitespace to end one argument, but found trailing data");
                    }
                    next = child;
                    arguments = attempt;
                    break;
                } catch (CommandSyntaxException e) {
                    if (error == null) error = e;
                }
            }
            if (next == null) {
                return failed(node, error != null ? error : new CommandSyntaxException(
                        node == root ? "Unknown command" : "Incorrect argument for command", input, start));
            }
            node = next;
        }
        if (node.getCommand() == null) {
            // Real Brigadier reports input that stops before a command as "Unknown command".
            return failed(node, new CommandSyntaxException(node == root ? "Unknown command" : "Incomplete command",
                    input, input.length()));
        }
        return new ParseResults<>(new CommandContext<>(source, arguments), node, null);
    }

    private ParseResults<S> failed(CommandNode<S> node, CommandSyntaxException error) {
        // The context is null here; real Brigadier keeps the partial context.
        return new ParseResults<>(null, node, error);
    }

    private static <S> List<CommandNode<S>> literalsFirst(CommandNode<S> node) {
        List<CommandNode<S>> ordered = new ArrayList<>();
        node.getChildren().stream().filter(c -> c instanceof LiteralCommandNode).forEach(ordered::add);
        node.getChildren().stream().filter(c -> !(c instanceof LiteralCommandNode)).forEach(ordered::add);
        return ordered;
    }
}
