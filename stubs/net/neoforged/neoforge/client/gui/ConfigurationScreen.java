// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.ConfigurationScreen (also Forge Config API Port's, by mod id).
package net.neoforged.neoforge.client.gui;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A mod's generated configuration screen: a button per registered config (inactive until it is loaded) opening
 * that config's section screen, made by the section-screen factory; "Done" returns to the parent.
 */
public class ConfigurationScreen extends Screen {
    /** Makes the screen of one config: (this screen, the config's type, the config, a title). */
    @FunctionalInterface
    public interface SectionScreenFactory {
        Screen create(Screen parent, ModConfig.Type type, ModConfig config, Component title);
    }

    private final Supplier<List<ModConfig>> configs;
    private final Screen parent;
    private final SectionScreenFactory sectionScreen;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        this(mod, parent, ConfigurationSectionScreen::new);
    }

    public ConfigurationScreen(ModContainer mod, Screen parent, SectionScreenFactory sectionScreen) {
        this(mod.getModId(), mod::getConfigs, parent, sectionScreen);
    }

    /** Forge Config API Port's form: the configs registered for that mod id. */
    public ConfigurationScreen(String modId, Screen parent) {
        this(modId, parent, ConfigurationSectionScreen::new);
    }

    public ConfigurationScreen(String modId, Screen parent, SectionScreenFactory sectionScreen) {
        this(modId, () -> ModList.get().getModContainerById(modId).map(ModContainer::getConfigs).orElse(List.of()),
                parent, sectionScreen);
    }

    private ConfigurationScreen(String modId, Supplier<List<ModConfig>> configs, Screen parent, SectionScreenFactory sectionScreen) {
        super(Component.literal(modId + " configuration"));
        this.configs = configs;
        this.parent = parent;
        this.sectionScreen = sectionScreen;
    }

    @Override
    protected void init() {
        int y = 40;
        for (ModConfig config : configs.get()) {
            String type = config.getType().name().toLowerCase(Locale.ROOT);
            Component label = Component.literal(Character.toUpperCase(type.charAt(0)) + type.substring(1) + " settings");
            Button button = addRenderableWidget(Button.builder(label,
                    pressed -> minecraft.setScreen(sectionScreen.create(this, config.getType(), config, label)))
                    .bounds(width / 2 - 100, y, 200, 20).build());
            button.active = config.getSpec().isLoaded();
            y += 24;
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), pressed -> onClose()).bounds(width / 2 - 100, y + 8, 200, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.centeredText(font, title, width / 2, 15, 0xFFFFFFFF);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    /** The English text of the key, or the fallback when no lang file has it. */
    static Component translated(String key, String fallback) {
        Component text = key == null ? null : Component.translatable(key);
        return text == null || text.getString().equals(key) ? Component.literal(fallback) : text;
    }

    /**
     * One level of a config: a value is an element with a widget that sets it (a toggle for a boolean, a text
     * field for a number or text, refusing what the spec does not accept); a section is the element made by
     * createSection. Closing ("Done") saves the spec when something changed and posts ModConfigEvent.Reloading
     * on the mod's bus.
     */
    public static class ConfigurationSectionScreen extends Screen {
        /** One row: a name drawn left of the widget (none when null). */
        public record Element(Component name, Component tooltip, AbstractWidget widget, boolean undoable) {
        }

        protected final Screen parent;
        protected final ModConfig.Type type;
        protected final ModConfig modConfig;
        private final UnmodifiableConfig valueSpecs;
        private final UnmodifiableConfig values;
        private final List<Element> elements = new ArrayList<>();
        private boolean changed;

        public ConfigurationSectionScreen(Screen parent, ModConfig.Type type, ModConfig modConfig, Component title) {
            this(parent, type, modConfig, title, modConfig.getSpec().getSpec(), modConfig.getSpec().getValues());
        }

        /** A section's own screen: its value specs and values. */
        protected ConfigurationSectionScreen(Screen parent, ModConfig.Type type, ModConfig modConfig, Component title,
                                             UnmodifiableConfig valueSpecs, UnmodifiableConfig values) {
            super(title);
            this.parent = parent;
            this.type = type;
            this.modConfig = modConfig;
            this.valueSpecs = valueSpecs;
            this.values = values;
        }

        @Override
        protected void init() {
            elements.clear();
            for (UnmodifiableConfig.Entry entry : values.entrySet()) {
                Object raw = entry.getRawValue();
                if (raw instanceof ModConfigSpec.ConfigValue<?> value) {
                    elements.add(createValue(entry.getKey(), value));
                } else if (raw instanceof UnmodifiableConfig subsection
                        && valueSpecs.get(List.of(entry.getKey())) instanceof UnmodifiableConfig subconfig) {
                    elements.add(createSection(entry.getKey(), subconfig, subsection));
                }
            }
            int y = 40;
            // The rows are stacked 24 pixels apart from y = 40 with no scrolling, so a config with
            // many entries runs below the screen edge. NeoForge's section screen puts its rows in
            // a scrollable list.
            for (Element element : elements) {
                if (element == null || element.widget() == null) continue;
                element.widget().setX(width / 2 + 10);
                element.widget().setY(y);
                if (element.tooltip() != null && element.widget().getTooltip() == null) {
                    element.widget().setTooltip(Tooltip.create(element.tooltip()));
                }
                addRenderableWidget(element.widget());
                y += 24;
            }
            addRenderableWidget(Button.builder(Component.literal("Done"), pressed -> onClose()).bounds(width / 2 - 100, y + 8, 200, 20).build());
        }

        /** A section: a button named after it that opens its own screen. */
        protected Element createSection(String key, UnmodifiableConfig subconfig, UnmodifiableConfig subsection) {
            Component name = translated(modConfig.getModId() + ".configuration." + key, key);
            Button button = Button.builder(name, pressed -> minecraft.setScreen(
                    new ConfigurationSectionScreen(this, type, modConfig, name, subconfig, subsection))).width(150).build();
            return new Element(null, null, button, false);
        }

        private Element createValue(String key, ModConfigSpec.ConfigValue<?> value) {
            Component name = translated(value.getSpec().getTranslationKey(), key);
            Object current = value.get();
            if (current instanceof Boolean) {
                boolean[] on = {(Boolean) current};
                Button toggle = Button.builder(toggleLabel(name, on[0]), pressed -> {
                    on[0] = !on[0];
                    set(value, on[0]);
                    pressed.setMessage(toggleLabel(name, on[0]));
                }).width(150).build();
                // The undoable flag is never read in this stub, so no undo or reset buttons
                // appear. NeoForge's section screen adds such controls beside values marked
                // undoable.
                return new Element(null, null, toggle, true);
            }
            EditBox box = new EditBox(font, 0, 0, 150, 20, name);
            box.setMaxLength(256);
            box.setValue(String.valueOf(current));
            box.setResponder(text -> {
                Object parsed = parse(text, value.getDefault());
                boolean valid = parsed != null && value.getSpec().test(parsed);
                if (valid) set(value, parsed);
                box.setTextColor(valid ? 0xE0E0E0 : 0xFF5555);
            });
            return new Element(name, null, box, true);
        }

        private static Component toggleLabel(Component name, boolean on) {
            return Component.literal(name.getString() + ": " + (on ? "ON" : "OFF"));
        }

        /**
         * Only Integer, Long, Double and String defaults are parsed here. Any other type, such as
         * an enum or a list, gives null, so its box turns red and never sets the value. NeoForge's
         * screen gives enums and lists their own widgets.
         */
        private static Object parse(String text, Object defaultValue) {
            try {
                if (defaultValue instanceof Integer) return Integer.parseInt(text.trim());
                if (defaultValue instanceof Long) return Long.parseLong(text.trim());
                if (defaultValue instanceof Double) return Double.parseDouble(text.trim());
                return defaultValue instanceof String ? text : null;
            } catch (NumberFormatException malformed) {
                return null;
            }
        }

        @SuppressWarnings("unchecked")
        private void set(ModConfigSpec.ConfigValue<?> value, Object newValue) {
            ((ModConfigSpec.ConfigValue<Object>) value).set(newValue);
            changed = true;
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            graphics.centeredText(font, title, width / 2, 15, 0xFFFFFFFF);
            for (Element element : elements) {
                if (element != null && element.name() != null && element.widget() != null) {
                    graphics.text(font, element.name(), width / 2 - 160, element.widget().getY() + 6, 0xFFFFFFFF);
                }
            }
            super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }

        /** Saves the spec when a value changed (posting ModConfigEvent.Reloading on the mod's bus), then returns. */
        @Override
        public void onClose() {
            if (changed) {
                changed = false;
                modConfig.getSpec().save();
                ModList.get().getModContainerById(modConfig.getModId()).map(ModContainer::getEventBus)
                        .ifPresent(bus -> bus.post(new ModConfigEvent.Reloading(modConfig)));
            }
            minecraft.setScreen(parent);
        }
    }
}
