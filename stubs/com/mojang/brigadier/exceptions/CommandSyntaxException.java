// Stand-in for Mojang's Brigadier com.mojang.brigadier.exceptions.CommandSyntaxException: what the dispatcher throws.
package com.mojang.brigadier.exceptions;

/** Bad input: a message and, when known, where in the input it went wrong. */
public class CommandSyntaxException extends Exception {
    private static final int CONTEXT = 10;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String rawMessage) {
        this(rawMessage, null, -1);
    }

    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        super(rawMessage, null, false, false);
        this.rawMessage = rawMessage;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, then " at position N: " and the input up to that point marked "<--[HERE]". */
    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
    }

    /** Up to ten characters before the error and "<--[HERE]", or null without input. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int end = Math.min(input.length(), cursor);
        return (end > CONTEXT ? "..." : "") + input.substring(Math.max(0, end - CONTEXT), end) + "<--[HERE]";
    }
}
