package com.lorrenor.merlinlib.example;

import com.lorrenor.merlinlib.config.ConfigBackend;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.mezzdev.config.api.Configs;
import net.mezzdev.config.api.schema.IConfigSchema;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/**
 * The console of a client start. A typed line is {@code press <label>}, {@code type <label> <text>} (sets the
 * field's text), {@code close} (Escape on the open screen), {@code modlist} (MerlinLib's Config button in the
 * loader's mod list), {@code mezzconfig} (MezzConfig's screen for MerlinLib's schema), or else a client command
 * (leading "/" optional) run through the client dispatcher. A widget's label (any letter case) is its message (for a button also
 * "label: value"), or the text drawn left of it on its row. After each line: the new chat lines, then the open screen (its title and
 * drawn text, its buttons and fields, each after its row's label).
 */
final class ClientConsole<S> implements ExampleHost.Session {
    private final CommandDispatcher<S> dispatcher;
    private final Supplier<S> source;
    /** MerlinLib's Config button in the mod list, as that loader finds it: builds the screen over the mod list. */
    private final Supplier<Optional<UnaryOperator<Screen>>> configButton;
    private int chatShown;

    ClientConsole(CommandDispatcher<S> dispatcher, Supplier<S> source, Supplier<Optional<UnaryOperator<Screen>>> configButton) {
        this.dispatcher = dispatcher;
        this.source = source;
        this.configButton = configButton;
        System.out.println("configuration backends: client " + name(ConfigManager.clientBackend()) + ", server "
                + name(ConfigManager.serverBackend()));
        System.out.println("ready: type client commands, or press <label>, type <label> <text>, close, modlist, mezzconfig");
        report();
    }

    private static String name(ConfigBackend backend) { return backend == null ? "(its TOML file)" : backend.name(); }

    @Override
    public void handle(String line) {
        Screen screen = Minecraft.getInstance().screen;
        try {
            if (line.equals("modlist")) {
                // The mod list is the parent; it is not played here, so Done leaves no screen open.
                configButton.get().ifPresentOrElse(button -> Minecraft.getInstance().setScreen(button.apply(null)),
                        () -> System.out.println("  MerlinLib has no Config button in the mod list"));
            } else if (line.equals("mezzconfig")) {
                mezzConfig();
            } else if (!line.equals("close") && !line.startsWith("press ") && !line.startsWith("type ")) {
                command(line.startsWith("/") ? line.substring(1) : line);
            } else if (screen == null) {
                System.out.println("  no screen is open");
            } else if (line.equals("close")) {
                screen.onClose();
            } else if (line.startsWith("press ")) {
                press(screen, line.substring("press ".length()).strip());
            } else {
                type(screen, line.substring("type ".length()).strip());
            }
        } catch (RuntimeException e) {
            System.out.println("  An unexpected error occurred: " + e);
        }
        report();
    }

    private void command(String command) {
        S commandSource = source.get();
        try {
            dispatcher.execute(command, commandSource);
        } catch (CommandSyntaxException e) {
            System.out.println("  " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("  An unexpected error occurred trying to execute that command: " + e);
        }
        if (!(commandSource instanceof CommandSourceStack stack)) return;
        stack.successes().forEach(message -> System.out.println("  " + message.getString()));
        stack.failures().forEach(message -> System.out.println("  [failure] " + message.getString()));
    }

    /** MezzConfig's own menu: the screen of MerlinLib's first schema. */
    private static void mezzConfig() {
        try {
            List<IConfigSchema> schemas = Configs.schemas("merlinlib");
            if (schemas.isEmpty()) System.out.println("  MezzConfig holds no schema of MerlinLib");
            else Minecraft.getInstance().setScreen(schemas.get(0).createScreen(null));
        } catch (NoClassDefFoundError absent) {
            System.out.println("  MezzConfig is not installed");
        }
    }

    private static void press(Screen screen, String label) {
        Map<AbstractWidget, String> rows = rowLabels(screen, new ArrayList<>());
        for (AbstractWidget widget : rows.keySet()) {
            String message = widget.getMessage().getString();
            if (widget instanceof Button button && (message.equalsIgnoreCase(label)
                    || message.regionMatches(true, 0, label + ": ", 0, label.length() + 2) || label.equalsIgnoreCase(rows.get(widget)))) {
                if (button.active) button.onPress();
                else System.out.println("  the button \"" + message + "\" is inactive");
                return;
            }
        }
        System.out.println("  no button \"" + label + "\" on this screen");
    }

    /** The field whose label is the longest start of the line; the rest is its new text. */
    private static void type(Screen screen, String rest) {
        Map<AbstractWidget, String> rows = rowLabels(screen, new ArrayList<>());
        EditBox target = null;
        String label = ""; // the longest match so far
        for (AbstractWidget widget : rows.keySet()) {
            for (String name : new String[] {widget.getMessage().getString(), rows.get(widget)}) {
                if (widget instanceof EditBox box && !name.isEmpty() && name.length() > label.length()
                        && (rest.equalsIgnoreCase(name) || rest.regionMatches(true, 0, name + " ", 0, name.length() + 1))) {
                    target = box;
                    label = name;
                }
            }
        }
        if (target != null) target.setValue(rest.substring(label.length()).strip());
        else System.out.println("  no field labelled so on this screen (usage: type <label> <text>)");
    }

    /** The visible widgets, each with the text drawn nearest left of it on its row; {@code rest} gets the other texts. */
    private static Map<AbstractWidget, String> rowLabels(Screen screen, List<String> rest) {
        GuiGraphicsExtractor all = new GuiGraphicsExtractor();
        screen.extractRenderState(all, 0, 0, 0);
        List<GuiGraphicsExtractor.Drawn> texts = new ArrayList<>(all.drawn());
        List<AbstractWidget> widgets = screen.children().stream().filter(widget -> widget.visible).toList();
        for (AbstractWidget widget : widgets) {
            GuiGraphicsExtractor own = new GuiGraphicsExtractor();
            widget.extractRenderState(own, 0, 0, 0);
            texts.removeAll(own.drawn());
        }
        Map<AbstractWidget, String> rows = new LinkedHashMap<>();
        for (AbstractWidget widget : widgets) {
            GuiGraphicsExtractor.Drawn left = null;
            for (GuiGraphicsExtractor.Drawn text : texts) {
                if (text.x() < widget.getX() && text.y() >= widget.getY() && text.y() < widget.getY() + widget.getHeight()
                        && (left == null || text.x() > left.x())) left = text;
            }
            texts.remove(left);
            rows.put(widget, left == null ? "" : left.text());
        }
        texts.forEach(text -> rest.add(text.text()));
        return rows;
    }

    /** Prints the chat lines not shown yet, then the open screen. */
    private void report() {
        Minecraft minecraft = Minecraft.getInstance();
        List<Component> chat = minecraft.player.messages();
        for (; chatShown < chat.size(); chatShown++) System.out.println("  [chat] " + chat.get(chatShown).getString());
        Screen screen = minecraft.screen;
        System.out.println("  screen: " + (screen == null ? "none" : screen.getTitle().getString() + " (" + screen.getClass().getSimpleName() + ")"));
        if (screen == null) return;
        List<String> texts = new ArrayList<>();
        Map<AbstractWidget, String> rows = rowLabels(screen, texts);
        List<String> buttons = new ArrayList<>();
        List<String> fields = new ArrayList<>();
        rows.forEach((widget, label) -> {
            String prefix = label.isEmpty() || label.equals(widget.getMessage().getString()) ? "" : label + " ";
            if (widget instanceof EditBox box) fields.add(prefix + "<" + widget.getMessage().getString() + ": " + box.getValue() + ">");
            else buttons.add(prefix + "[" + widget.getMessage().getString() + (widget.active ? "]" : "] (inactive)"));
        });
        System.out.println("    text: " + String.join(" | ", texts));
        if (!buttons.isEmpty()) System.out.println("    buttons: " + String.join(" | ", buttons));
        if (!fields.isEmpty()) System.out.println("    fields: " + String.join(" | ", fields));
    }
}
