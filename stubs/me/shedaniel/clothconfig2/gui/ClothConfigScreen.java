// Stand-in for Cloth Config's me.shedaniel.clothconfig2.gui.ClothConfigScreen: only what MerlinLib calls.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Every category's title, then one row per entry (its name and editing widget), then "Save":
 * unless an entry holds an error, save runs each entry's save consumer, then the saving runnable,
 * and returns to the parent. Closing returns to the parent without saving.
 */
public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private final List<Label> labels = new ArrayList<>();

    public ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    /**
     * Every category is laid out in one column with no scrolling, so rows below the window's
     * height cannot be reached; Cloth Config shows each category as its own tab.
     */
    @Override
    protected void init() {
        labels.clear();
        int y = 24;
        for (ConfigCategory category : categories) {
            labels.add(new Label(category.getCategoryKey(), 10, y));
            y += 14;
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                labels.add(new Label(entry.getFieldName(), 20, y + 6));
                AbstractWidget widget = entry.createWidget(font, width - 170, y, 160);
                if (widget != null) addRenderableWidget(widget);
                y += 24;
            }
        }
        addRenderableWidget(Button.builder(Component.literal("Save"), button -> save())
                .bounds(width / 2 - 75, y + 4, 150, 20).build());
    }

    private void save() {
        List<AbstractConfigListEntry<?>> entries = new ArrayList<>();
        categories.forEach(category -> entries.addAll(category.getEntries()));
        if (entries.stream().anyMatch(AbstractConfigListEntry::hasError)) return;
        entries.forEach(AbstractConfigListEntry::save);
        savingRunnable.run();
        minecraft.setScreen(parent);
    }

    /**
     * The screen closes at once even with unsaved edits, whereas Cloth Config first asks for
     * confirmation when an entry has been changed.
     */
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
