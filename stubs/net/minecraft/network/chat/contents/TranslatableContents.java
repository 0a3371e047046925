// Stand-in for Minecraft's net.minecraft.network.chat.contents.TranslatableContents: only what MerlinLib calls.
package net.minecraft.network.chat.contents;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

/** A translation key and its arguments; its text is the English text from the class path's lang files. */
public final class TranslatableContents implements ComponentContents {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    /** Per namespace: assets/<namespace>/lang/en_us.json, read once. */
    private static final Map<String, Map<String, String>> LANG = new ConcurrentHashMap<>();

    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args.clone();
    }

    public String getKey() {
        return key;
    }

    /** The English text with %s / %1$s filled in, or the key when no lang file has it. */
    @Override
    public String text() {
        // This always gives English text from class-path lang files, whatever language is
        // selected; the game reads the active language, loaded from resource packs.
        String pattern = english(key);
        if (pattern == null) return key;
        Matcher matcher = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement;
            if (matcher.group().equals("%%")) {
                replacement = "%";
            } else {
                int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
                replacement = index >= 0 && index < args.length ? asText(args[index]) : matcher.group();
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        return matcher.appendTail(out).toString();
    }

    private static String asText(Object arg) {
        // Component arguments are flattened to plain text here, losing their style, while the game
        // keeps them as styled parts.
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    /** Looks in the lang files of every namespace the key names ("a.b.c" -> a, b, c), then minecraft. */
    private static String english(String key) {
        String[] parts = key.split("\\.");
        for (int i = 0; i <= parts.length; i++) {
            String namespace = i < parts.length ? parts[i] : "minecraft";
            String text = LANG.computeIfAbsent(namespace, TranslatableContents::load).get(key);
            if (text != null) return text;
        }
        return null;
    }

    private static Map<String, String> load(String namespace) {
        Map<String, String> entries = new HashMap<>();
        try {
            var files = TranslatableContents.class.getClassLoader()
                    .getResources("assets/" + namespace + "/lang/en_us.json");
            for (URL file : Collections.list(files)) {
                try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    // When several class-path files define a key, the first one read wins; the
                    // game lets later resource packs override earlier ones.
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(e -> entries.putIfAbsent(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return entries;
    }
}
