/*
 * Builds the Jupiter screen with one tab per client section, followed by one tab per server
 * section. Each entry is seeded from the value read when init runs. Its callback stores the new
 * value as a string in the pending map of its file. The notices tab also gets the notices button.
 * save writes the container's own file and then passes each non-empty pending map to ConfigManager
 * before clearing it.
 */
package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.Constants;
import com.iafenvoy.jupiter.config.ConfigGroup;
import com.iafenvoy.jupiter.config.container.FileConfigContainer;
import com.iafenvoy.jupiter.config.entry.BooleanEntry;
import com.iafenvoy.jupiter.config.entry.DoubleEntry;
import com.iafenvoy.jupiter.config.entry.StringEntry;
import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * The Jupiter settings screen, built from the option catalogues
 * ({@link ClientOptions} and {@link ServerOptions}).
 *
 * <p>Each entry records its edits through its callback; the edits are gathered
 * per file — client values and server values apart — and handed to
 * {@link ConfigManager#saveClient} and {@link ConfigManager#saveServer} when
 * the container saves.
 */
public final class JupiterContainer extends FileConfigContainer {

    /**
     * A relative path, resolved against the working directory; save creates its parent directory
     * before calling super.save.
     */
    private static final String FILE = "config/MerlinLib/settings.jcfg";

    /** Values changed during the visit, grouped by the file that owns them. */
    private final Map<String, String> pendingClient = new LinkedHashMap<>();
    /**
     * Keyed by option key: a second edit of the same option replaces the first, so only the last
     * value is saved.
     */
    private final Map<String, String> pendingServer = new LinkedHashMap<>();

    public JupiterContainer() {
        super(Identifier.fromNamespaceAndPath("merlinlib", "settings"),
                Component.translatable(ClientOptions.titleKey()), FILE);
    }

    public void init() {
        final Map<String, String> client = ClientOptions.values();
        for (final String section : ClientOptions.sections()) {
            final ConfigGroup group =
                    createTab(section, Component.translatable(ClientOptions.sectionKey(section)));
            for (final ConfigOption option : ClientOptions.in(section)) {
                group.addEntry(entry(option, ClientOptions.valueOf(option, client), pendingClient));
            }
        }
        final Map<String, String> server = ServerOptions.values();
        // Remembered so that the button goes after all of the notices entries; without a "notices"
        // section, no button is added.
        ConfigGroup notices = null;
        for (final String section : ServerOptions.sections()) {
            final ConfigGroup group =
                    createTab(section, Component.translatable(ClientOptions.sectionKey(section)));
            for (final ConfigOption option : ServerOptions.in(section)) {
                group.addEntry(entry(option, ServerOptions.valueOf(option, server), pendingServer));
            }
            if ("notices".equals(section)) {
                notices = group;
            }
        }
        if (notices != null) {
            notices.addEntry(JupiterNoticesButton.create());
        }
    }

    public void load() {
        // Clearing first keeps a reload from duplicating every tab.
        configTabs.clear();
        init();
    }

    @Override
    public void save() {
        try {
            Files.createDirectories(Path.of(FILE).getParent());
        } catch (final IOException exception) {
            // Only logged; super.save is still attempted.
            Constants.LOG.warn("[MerlinLib] could not create the directory of {}", FILE, exception);
        }
        super.save();
        // Each file receives exactly its own edits, in one call.
        if (!pendingClient.isEmpty()) {
            // The map is copied and cleared before the call, so an edit recorded during saveClient
            // lands in the emptied pending map and is not lost.
            final Map<String, String> values = new LinkedHashMap<>(pendingClient);
            pendingClient.clear();
            ConfigManager.saveClient(values);
        }
        if (!pendingServer.isEmpty()) {
            final Map<String, String> values = new LinkedHashMap<>(pendingServer);
            pendingServer.clear();
            ConfigManager.saveServer(values);
        }
    }

    private ConfigEntry<?> entry(final ConfigOption option, final String value,
                                 final Map<String, String> pending) {
        final Component label = Component.translatable(option.labelKey());
        final Component tooltip = Component.translatable(option.labelKey() + ".tooltip");
        final String key = option.key();
        // COLOUR and TEXT are both edited as raw strings; only DECIMAL and INTEGER entries carry
        // bounds.
        return switch (option.kind()) {
            // parseBoolean turns anything other than "true", in any case, into false.
            case BOOLEAN -> BooleanEntry.builder(label, Boolean.parseBoolean(value)).key(key)
                    .tooltip(tooltip)
                    .callback((newVal, oldValue, valid) -> pending.put(key, newVal.toString())).build();
            // Stored text that does not parse falls back to the option's default, so "abc" shows
            // defaultInt.
            case INTEGER -> JupiterNumberEntry.create(label, tooltip, key,
                    parseInt(value, option.defaultInt()), option.intMin(), option.intMax(),
                    newVal -> pending.put(key, newVal.toString()));
            case DECIMAL -> DoubleEntry.builder(label, parseDouble(value, option.defaultDouble()))
                    .key(key).tooltip(tooltip).min(option.min()).max(option.max())
                    .callback((newVal, oldValue, valid) -> pending.put(key, newVal.toString()))
                    .build();
            case COLOUR, TEXT -> StringEntry.builder(label, value).key(key).tooltip(tooltip)
                    .callback((newVal, oldValue, valid) -> pending.put(key, newVal)).build();
        };
    }

    /**
     * Trimming accepts surrounding spaces: " 42 " gives 42.
     */
    private static int parseInt(final String text, final int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (final NumberFormatException exception) {
            return fallback;
        }
    }

    private static double parseDouble(final String text, final double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (final NumberFormatException exception) {
            return fallback;
        }
    }
}
