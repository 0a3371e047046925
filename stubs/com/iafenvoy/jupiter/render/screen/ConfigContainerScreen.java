// Stand-in for Jupiter's com.iafenvoy.jupiter.render.screen.ConfigContainerScreen: only what MerlinLib calls.
package com.iafenvoy.jupiter.render.screen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.iafenvoy.jupiter.config.ConfigGroup;
import com.iafenvoy.jupiter.config.container.AbstractConfigContainer;
import com.iafenvoy.jupiter.config.entry.BaseEntry;
import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.config.type.ConfigType;
import com.iafenvoy.jupiter.render.widget.WidgetBuilder;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Every tab's title, then a row per visible entry: its name and the widgets of the builder
 * registered for its type, else a toggle button (booleans) or a text field; a DUMMY entry without
 * a builder is only its text. Editing sets the entry's value at once (its callbacks run). "Save"
 * saves the container and returns to the parent, unless a widget holds what cannot be saved.
 * remote (editing a server's config) is kept only: this stand-in has no server.
 */
public class ConfigContainerScreen extends Screen {
    private final Screen parent;
    private final AbstractConfigContainer container;
    private final boolean remote;
    private final List<Label> labels = new ArrayList<>();
    private final List<WidgetBuilder<?>> builders = new ArrayList<>();
    private final Set<ConfigEntry<?>> invalid = new HashSet<>();

    public ConfigContainerScreen(Screen parent, AbstractConfigContainer container, boolean remote) {
        super(container.getTitle());
        this.parent = parent;
        this.container = container;
        this.remote = remote;
    }

    @Override
    protected void init() {
        labels.clear();
        builders.clear();
        invalid.clear();
        WidgetBuilder.Context context = new WidgetBuilder.Context(this, this::addRenderableWidget);
        int y = 24;
        for (ConfigGroup tab : container.getConfigTabs()) {
            labels.add(new Label(tab.getTitle(), 10, y));
            y += 14;
            for (ConfigEntry<?> entry : tab.getConfigs()) {
                if (entry instanceof BaseEntry<?> base && !base.isVisible()) continue;
                labels.add(new Label(entry.getName(), 20, y + 6));
                WidgetBuilder<?> builder = WidgetBuilderManager.create(container, entry);
                if (builder != null) {
                    builder.addCustomElements(context, width - 220, y, 200, 20);
                    builders.add(builder);
                } else if (entry instanceof BaseEntry<?> base && entry.getType().getType() != ConfigType.Type.DUMMY) {
                    editor(base, y);
                }
                y += 24;
            }
        }
        addRenderableWidget(Button.builder(Component.literal("Save"), button -> save())
                .bounds(width / 2 - 75, y + 4, 150, 20).build());
    }

    private <T> void editor(BaseEntry<T> entry, int y) {
        if (entry.getValue() instanceof Boolean) {
            addRenderableWidget(Button.builder(Component.literal(String.valueOf(entry.getValue())), button -> {
                entry.setValue(entry.fromText(String.valueOf(!Boolean.TRUE.equals(entry.getValue()))));
                button.setMessage(Component.literal(String.valueOf(entry.getValue())));
            }).bounds(width - 220, y, 200, 20).build());
            return;
        }
        EditBox box = addRenderableWidget(new EditBox(font, width - 220, y, 200, 20, entry.getName()));
        box.setMaxLength(Integer.MAX_VALUE);
        box.setValue(entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        box.setResponder(text -> {
            T value;
            try {
                value = entry.fromText(text);
            } catch (RuntimeException notParsed) {
                value = null;
            }
            boolean valid = value != null && entry.isValid(value);
            if (valid) {
                entry.setValue(value);
                invalid.remove(entry);
            } else {
                invalid.add(entry);
            }
            box.setTextColor(valid ? 0xE0E0E0 : 0xFFFF5555);
        });
    }

    private void save() {
        if (!invalid.isEmpty() || builders.stream().anyMatch(builder -> !builder.canSave())) return;
        container.save();
        minecraft.setScreen(parent);
    }

    @Override
    public void onClose() {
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
