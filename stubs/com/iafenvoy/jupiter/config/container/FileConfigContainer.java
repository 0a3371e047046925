// Stand-in for Jupiter's com.iafenvoy.jupiter.config.container.FileConfigContainer: only what MerlinLib calls.
package com.iafenvoy.jupiter.config.container;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iafenvoy.jupiter.config.ConfigGroup;
import com.iafenvoy.jupiter.config.entry.BaseEntry;
import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** A container kept in its own JSON file: {"tab id": {"entry key": value, ...}, ...}. */
public abstract class FileConfigContainer extends AbstractConfigContainer {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path path;

    protected FileConfigContainer(Identifier id, Component title, String path) {
        super(id, title);
        this.path = Path.of(path);
    }

    /** Sets each entry found in the file (a missing file changes nothing). */
    @Override
    public void load() {
        if (!Files.isRegularFile(path)) return;
        JsonObject root;
        try {
            root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ConfigGroup tab : configTabs) {
            JsonElement values = root.get(tab.getId());
            if (values == null || !values.isJsonObject()) continue;
            for (ConfigEntry<?> entry : tab.getConfigs()) {
                JsonElement value = values.getAsJsonObject().get(entry.getKey());
                if (entry instanceof BaseEntry<?> base && value != null && value.isJsonPrimitive()) {
                    set(base, value.getAsString());
                }
            }
        }
    }

    private static <T> void set(BaseEntry<T> entry, String text) {
        entry.setValue(entry.fromText(text));
    }

    /** Writes every entry's value, creating the directory when missing. */
    @Override
    public void save() {
        JsonObject root = new JsonObject();
        for (ConfigGroup tab : configTabs) {
            JsonObject values = new JsonObject();
            for (ConfigEntry<?> entry : tab.getConfigs()) {
                if (entry instanceof BaseEntry<?> && entry.getValue() != null) {
                    values.add(entry.getKey(), GSON.toJsonTree(entry.getValue()));
                }
            }
            root.add(tab.getId(), values);
        }
        try {
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
