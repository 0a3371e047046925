// Stand-in for Cloth Config's me.shedaniel.clothconfig2.impl.builders.TextDescriptionBuilder: only what MerlinLib calls.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** Builds a row that only shows its text. */
public final class TextDescriptionBuilder {
    private final Component text;

    public TextDescriptionBuilder(Component text) {
        this.text = text;
    }

    public AbstractConfigListEntry<Component> build() {
        return new AbstractConfigListEntry<>(text) {
            @Override
            public Component getValue() {
                return text;
            }

            @Override
            public AbstractWidget createWidget(Font font, int x, int y, int width) {
                // The text appears only as the row's label and is not wrapped across lines, unlike
                // Cloth Config's text description entry.
                return null;
            }

            @Override
            public void save() {
            }
        };
    }
}
