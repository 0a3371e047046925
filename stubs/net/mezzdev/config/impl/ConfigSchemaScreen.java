// Stand-in for MezzConfig's config screen: lists a schema's values and applies the edits on Save.
package net.mezzdev.config.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Each category's title, then a row per value: a switch button or a text field. Edits wait;
 * "Save" sets each edited value (its listeners are told) and returns to the parent, unless a field
 * holds text that is no valid value. Closing returns to the parent and drops the edits.
 */
final class ConfigSchemaScreen extends Screen {
    private final Screen parent;
    private final String prefix;
    private final Map<String, List<ConfigValue<?>>> categories;
    private final Map<ConfigValue<?>, Object> edits = new LinkedHashMap<>();
    private final Set<ConfigValue<?>> invalid = new HashSet<>();
    private final List<Label> labels = new ArrayList<>();

    ConfigSchemaScreen(Screen parent, Component title, String prefix, Map<String, List<ConfigValue<?>>> categories) {
        super(title);
        this.parent = parent;
        this.prefix = prefix;
        this.categories = categories;
    }

    @Override
    protected void init() {
        labels.clear();
        invalid.clear();
        int y = 24;
        for (Map.Entry<String, List<ConfigValue<?>>> category : categories.entrySet()) {
            labels.add(new Label(Component.translatable(prefix + "." + category.getKey()), 10, y));
            y += 14;
            for (ConfigValue<?> value : category.getValue()) {
                labels.add(new Label(value.label(), 20, y + 6));
                row(value, y);
                y += 24;
            }
        }
        addRenderableWidget(Button.builder(Component.literal("Save"), button -> save())
                .bounds(width / 2 - 75, y + 4, 150, 20).build());
    }

    private <T> void row(ConfigValue<T> value, int y) {
        Object shown = edits.getOrDefault(value, value.get());
        if (value.isSwitch()) {
            addRenderableWidget(Button.builder(Component.literal(String.valueOf(shown)), button -> {
                boolean flipped = !Boolean.TRUE.equals(edits.getOrDefault(value, value.get()));
                edits.put(value, flipped);
                button.setMessage(Component.literal(String.valueOf(flipped)));
            }).bounds(width - 220, y, 200, 20).build());
            return;
        }
        EditBox box = addRenderableWidget(new EditBox(font, width - 220, y, 200, 20, value.label()));
        box.setMaxLength(Integer.MAX_VALUE);
        box.setValue(shown == null ? "" : String.valueOf(shown));
        box.setResponder(text -> {
            T parsed = value.parse(text);
            if (parsed != null) {
                edits.put(value, parsed);
                invalid.remove(value);
            } else {
                invalid.add(value);
            }
            box.setTextColor(parsed != null ? 0xE0E0E0 : 0xFFFF5555);
        });
    }

    @SuppressWarnings("unchecked")
    private void save() {
        if (!invalid.isEmpty()) return;
        edits.forEach((value, edited) -> ((ConfigValue<Object>) value).set(edited));
        edits.clear();
        minecraft.setScreen(parent);
    }

    @Override
    public void onClose() {
        edits.clear();
        invalid.clear();
        minecraft.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.centeredText(font, title, width / 2, 8, 0xFFFFFFFF);
        labels.forEach(label -> graphics.text(font, label.text(), label.x(), label.y(), 0xFFFFFFFF));
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private record Label(Component text, int x, int y) {
    }
}
