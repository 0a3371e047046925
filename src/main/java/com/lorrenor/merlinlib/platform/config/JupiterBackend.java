package com.lorrenor.merlinlib.platform.config;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.config.ConfigBackend;
import com.lorrenor.merlinlib.config.ConfigDirectory;
import com.lorrenor.merlinlib.config.ConfigOptions;
import com.lorrenor.merlinlib.config.ConfigReader;
import com.iafenvoy.jupiter.ConfigManager;
import com.iafenvoy.jupiter.config.ConfigGroup;
import com.iafenvoy.jupiter.config.container.FileConfigContainer;
import com.iafenvoy.jupiter.config.entry.BaseEntry;
import com.iafenvoy.jupiter.config.entry.BooleanEntry;
import com.iafenvoy.jupiter.config.entry.DoubleEntry;
import com.iafenvoy.jupiter.config.entry.IntegerEntry;
import com.iafenvoy.jupiter.config.entry.SeparatorEntry;
import com.iafenvoy.jupiter.config.entry.StringEntry;
import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.render.screen.JupiterScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * The configuration screen over the same TOML files, through Jupiter.
 *
 * <p>The TOML files stay the store: the container reads them when it builds
 * its entries, writes them back at save, and Jupiter additionally keeps its
 * own "settings.jcfg" mirror file.
 */
public final class JupiterBackend implements ConfigBackend {

    private static final Identifier CONTAINER_ID =
            Identifier.fromNamespaceAndPath("merlinlib", "settings");

    private final TomlStore store = new TomlStore("Jupiter over the TOML files");
    private JupiterContainer container;

    @Override
    public ConfigReader view() {
        return store.view();
    }

    @Override
    public void write(String key, String value) {
        store.write(key, value);
    }

    @Override
    public void save() {
        store.save();
    }

    @Override
    public String name() {
        return store.name();
    }

    /**
     * Declares the container to Jupiter's config manager, once.
     *
     * @return whether the container is registered
     */
    public boolean register() {
        // Repeat calls reuse the first container, so Jupiter sees one handler per backend.
        if (container != null) {
            return true;
        }
        try {
            JupiterContainer declared = new JupiterContainer(store);
            ConfigManager.getInstance().registerConfigHandler(declared);
            // Stored only after registration succeeds, so a failure leaves the next call free to
            // try again.
            this.container = declared;
            return true;
        } catch (RuntimeException | LinkageError failure) {
            Constants.LOG.warn("[MerlinLib] Jupiter is installed but the configuration could not be "
                    + "declared to it; the TOML files stay editable by hand", failure);
            return false;
        }
    }

    /**
     * Opens the library's screen over the TOML files, registering the
     * container first. Null when the declaration failed.
     */
    public Screen openScreen(Screen parent) {
        if (!register()) {
            return null;
        }
        // register() has just succeeded, so container is non-null here.
        return JupiterScreen.getConfigScreen(parent, container, true);
    }

    /**
     * Jupiter's mirror file in the configuration directory, which is created
     * if missing.
     */
    private static Path settingsFile() {
        Path root = ConfigDirectory.root();
        try {
            // A failure only logs; the path is returned anyway and Jupiter's own write may fail
            // later.
            Files.createDirectories(root);
        } catch (IOException exception) {
            Constants.LOG.warn("[MerlinLib] could not create {}; Jupiter's mirror file will be skipped",
                    root, exception);
        }
        return root.resolve("settings.jcfg");
    }

    /**
     * The screen as Jupiter sees it: one container, sections as tabs,
     * values copied between the TOML store and the entries in both
     * directions. An entry's key is the option's name, its tab id the
     * option's section.
     */
    static final class JupiterContainer extends FileConfigContainer {

        private final TomlStore store;

        JupiterContainer(TomlStore store) {
            // settingsFile() runs before the super constructor, so the directory exists before
            // Jupiter sees the path.
            super(CONTAINER_ID,
                    Component.translatable("merlinlib.configuration.title"),
                    settingsFile().toString());
            this.store = store;
        }

        public void init() {
            // A rebuild has to start empty or the entries would be listed twice.
            this.getConfigTabs().clear();
            ConfigReader current = store.view();
            for (Map.Entry<String, List<ConfigOptions.Option>> section : ConfigOptions.bySection().entrySet()) {
                // Tab ids are section names, which lets load() and save() rebuild "section.name"
                // from group id plus entry key.
                ConfigGroup tab = this.createTab(section.getKey(), ConfigOptions.sectionKey(section.getKey()));
                for (ConfigOptions.Option option : section.getValue()) {
                    tab.addEntry(entry(option, current));
                }
                // The notices tab gets a hint that notices are managed by command.
                if ("notices".equals(section.getKey())) {
                    tab.addEntry(SeparatorEntry.builder()
                            .text(Component.translatable("gui.merlinlib.notices.command_hint"))
                            .build());
                }
            }
        }

        public void load() {
            // Refresh every known entry from the current TOML values.
            ConfigReader current = store.view();
            for (ConfigGroup group : this.getConfigTabs()) {
                for (ConfigEntry<?> declared : group.getConfigs()) {
                    // Non-BaseEntry items such as the separator hint carry no value and are passed
                    // over.
                    if (!(declared instanceof BaseEntry<?> entry)) {
                        continue;
                    }
                    // An entry whose rebuilt key the catalogue does not know is left as it is.
                    ConfigOptions.Option option = ConfigOptions.find(group.getId() + "." + entry.getKey());
                    if (option != null) {
                        set(entry, option, current);
                    }
                }
            }
        }

        @Override
        public void save() {
            for (ConfigGroup group : this.getConfigTabs()) {
                for (ConfigEntry<?> declared : group.getConfigs()) {
                    if (!(declared instanceof BaseEntry<?> entry)) {
                        continue;
                    }
                    ConfigOptions.Option option = ConfigOptions.find(group.getId() + "." + entry.getKey());
                    if (option == null) {
                        continue;
                    }
                    Object value = entry.getValue();
                    // A null value falls back to the default text; text() makes the same check
                    // again itself.
                    store.write(option.key(), value == null ? option.defaultText() : text(option, entry));
                }
            }
            // The TOML files are saved first, then MerlinLib reloads, and only then does Jupiter
            // write its mirror.
            store.save();
            // Reload MerlinLib's configuration before Jupiter writes its
            // own mirror file.
            com.lorrenor.merlinlib.config.ConfigManager.reload();
            super.save();
            Constants.LOG.info("[MerlinLib] configuration written to the TOML files from the Jupiter screen");
        }

        /** The entry for a declared option, with the option's numeric bounds. */
        private static ConfigEntry<?> entry(ConfigOptions.Option option, ConfigReader current) {
            Component label = Component.translatable(option.labelKey());
            Component tooltip = Component.translatable(option.tooltipKey());
            String key = option.key();
            switch (option.kind()) {
                case BOOL -> {
                    return BooleanEntry.builder(label, current.getBoolean(key, option.defaultFlag()))
                            .key(option.name()).tooltip(tooltip).build();
                }
                case INT -> {
                    return IntegerEntry.builder(label, current.getInt(
                                    key, option.defaultInt(), (int) option.min(), (int) option.max()))
                            .range((int) option.min(), (int) option.max())
                            .key(option.name()).tooltip(tooltip).build();
                }
                case DOUBLE -> {
                    return DoubleEntry.builder(label, current.getDouble(
                                    key, option.defaultValue(), option.min(), option.max()))
                            .range(option.min(), option.max())
                            .key(option.name()).tooltip(tooltip).build();
                }
                case COLOR -> {
                    // Colours are edited as the same hexadecimal text the file holds.
                    return StringEntry.builder(label, ConfigOptions.colourText(current.getColor(
                                    key, (int) option.defaultValue())))
                            .key(option.name()).tooltip(tooltip).build();
                }
                default -> {
                    return StringEntry.builder(label, current.getString(key, option.text()))
                            .key(option.name()).tooltip(tooltip).build();
                }
            }
        }

        /** Sets an entry to the option's current value from the store. */
        private static void set(BaseEntry<?> entry, ConfigOptions.Option option, ConfigReader current) {
            String key = option.key();
            Object value = switch (option.kind()) {
                case BOOL -> current.getBoolean(key, option.defaultFlag());
                // Bounds match the entry's range so a value outside them is clamped before it is
                // shown.
                case INT -> current.getInt(key, option.defaultInt(), (int) option.min(), (int) option.max());
                case DOUBLE -> current.getDouble(key, option.defaultValue(), option.min(), option.max());
                case COLOR -> ConfigOptions.colourText(current.getColor(key, (int) option.defaultValue()));
                // Every kind is listed, so adding a Kind breaks this switch at compile time
                // instead of falling through.
                case TEXT -> current.getString(key, option.text());
            };
            ((BaseEntry) entry).setValue(value);
        }

        /** An entry's value in the file's text form, or the option's default
         *  when the entry holds no value. */
        private static String text(ConfigOptions.Option option, BaseEntry<?> entry) {
            Object value = entry.getValue();
            if (value == null) {
                return option.defaultText();
            }
            return switch (option.kind()) {
                case BOOL -> Boolean.toString((Boolean) value);
                // Number is used rather than Integer so any numeric type the entry holds still
                // converts.
                case INT -> Integer.toString(((Number) value).intValue());
                case DOUBLE -> Double.toString(((Number) value).doubleValue());
                // Colours are already hex text from the string entry, so they are written
                // unchanged.
                case COLOR, TEXT -> String.valueOf(value);
            };
        }
    }
}
