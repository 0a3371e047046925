/*
 * Gives Cloth Config a settings screen over the TOML store, built from the ConfigOptions
 * catalogue. Each option becomes an entry in its section's category, starting from the value read
 * through the store's view, with the option's default as fallback. Each entry's save consumer
 * writes the file's text form into the one TomlStore that the ConfigBackend methods also forward
 * to. The saving runnable then saves that store and reloads ConfigManager.
 */
package com.lorrenor.merlinlib.platform.config;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.config.ConfigBackend;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.config.ConfigOptions;
import com.lorrenor.merlinlib.config.ConfigReader;

import java.util.LinkedHashMap;
import java.util.Map;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The configuration screen over the same TOML files, through Cloth Config.
 * Every entry reads at open time and writes back at save time.
 */
public final class ClothBackend implements ConfigBackend {

    /**
     * The single store behind the view, the entries' writes and commit, so all of them share the
     * same written values.
     */
    private final TomlStore store = new TomlStore("Cloth Config over the TOML files");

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
     * Builds the screen over the TOML files: one category per section,
     * labels and tooltips from the option's translation keys, save writing
     * back through {@link TomlStore} and reloading the configuration.
     */
    public Screen openScreen(Screen parent) {
        // One view is read when the screen opens and gives every entry its starting value.
        ConfigReader current = view();
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable(TITLE_KEY));

        ConfigEntryBuilder entries = builder.entryBuilder();
        // The LinkedHashMap keeps categories in first-seen section order, which is the catalogue's
        // order. computeIfAbsent makes each category once, so the five hud options all land in one
        // hud category.
        Map<String, ConfigCategory> categories = new LinkedHashMap<>();
        for (ConfigOptions.Option option : ConfigOptions.all()) {
            String section = option.section();
            ConfigCategory category = categories.computeIfAbsent(section,
                    name -> builder.getOrCreateCategory(Component.translatable(ConfigOptions.sectionKey(name))));
            category.addEntry(entry(entries, option, current));
        }
        // Cloth calls commit when the screen is saved.
        builder.setSavingRunnable(this::commit);

        // The notices tab gets a hint that notices are managed by command.
        ConfigCategory notices = categories.get("notices");
        // Only present when the catalogue has a notices section. Added after the loop, so the hint
        // sits below that section's options.
        if (notices != null) {
            notices.addEntry(entries
                    .startTextDescription(Component.translatable("gui.merlinlib.notices.command_hint"))
                    .build());
        }

        return builder.build();
    }

    private static final String TITLE_KEY = "merlinlib.configuration.title";

    private void commit() {
        // Saving must come first: reload reads the files, so reloading before the save would bring
        // back the old values.
        save();
        // Reload so the rest of MerlinLib sees what was just saved.
        ConfigManager.reload();
        Constants.LOG.info("[MerlinLib] configuration written to the TOML files from the "
                + "Cloth Config screen");
    }

    /**
     * Builds one Cloth entry for an option, chosen by its kind. Each save consumer writes the
     * value in the file's text form under the section.name key.
     */
    private AbstractConfigListEntry entry(ConfigEntryBuilder entries, ConfigOptions.Option option,
                                          ConfigReader current) {
        Component label = Component.translatable(option.labelKey());
        Component tooltip = Component.translatable(option.tooltipKey());
        String key = option.key();
        switch (option.kind()) {
            case BOOL -> {
                boolean value = current.getBoolean(key, option.defaultFlag());
                return entries.startBooleanToggle(label, value)
                        .setTooltip(tooltip)
                        .setDefaultValue(option.defaultFlag())
                        .setSaveConsumer(v -> store.write(key, Boolean.toString(v)))
                        .build();
            }
            case INT -> {
                // Bounds are stored as doubles, but every int bound, even Integer.MAX_VALUE for
                // max_test_weapon_damage, is exact as a double, so the cast gives it back
                // unchanged.
                int value = current.getInt(key, option.defaultInt(),
                        (int) option.min(), (int) option.max());
                return entries.startIntField(label, value)
                        .setTooltip(tooltip)
                        .setMin((int) option.min())
                        .setMax((int) option.max())
                        .setDefaultValue(option.defaultInt())
                        .setSaveConsumer(v -> store.write(key, Integer.toString(v)))
                        .build();
            }
            case DOUBLE -> {
                double value = current.getDouble(key, option.defaultValue(),
                        option.min(), option.max());
                return entries.startDoubleField(label, value)
                        .setTooltip(tooltip)
                        .setMin(option.min())
                        .setMax(option.max())
                        .setDefaultValue(option.defaultValue())
                        .setSaveConsumer(v -> store.write(key, Double.toString(v)))
                        .build();
            }
            // An ARGB int with the alpha bit set is negative, e.g. -1. It is still exact as a
            // double, so the cast restores it, and colourText writes -1 as 0xFFFFFFFF.
            case COLOR -> {
                // Written back as the same hexadecimal the file holds.
                int value = current.getColor(key, (int) option.defaultValue());
                return entries.startAlphaColorField(label, value)
                        .setTooltip(tooltip)
                        .setDefaultValue((int) option.defaultValue())
                        .setSaveConsumer(v -> store.write(key, ConfigOptions.colourText(v)))
                        .build();
            }
            // Covers TEXT, whose value and default both come from the option's text rather than
            // defaultValue.
            default -> {
                String value = current.getString(key, option.text());
                return entries.startStrField(label, value)
                        .setTooltip(tooltip)
                        .setDefaultValue(option.text())
                        .setSaveConsumer(v -> store.write(key, v))
                        .build();
            }
        }
    }
}
