// Stand-in for Cloth Config's me.shedaniel.clothconfig2.api.AbstractConfigListEntry: only what MerlinLib calls.
package me.shedaniel.clothconfig2.api;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** One labelled row of a config screen, holding the value being edited until save(). */
public abstract class AbstractConfigListEntry<T> {
    private final Component fieldName;

    protected AbstractConfigListEntry(Component fieldName) {
        this.fieldName = fieldName;
    }

    public Component getFieldName() {
        return fieldName;
    }

    /** The value as edited so far. */
    public abstract T getValue();

    /** A new widget editing the value, at x, y; null when the row has nothing to edit. */
    public abstract AbstractWidget createWidget(Font font, int x, int y, int width);

    /** Whether the text typed cannot be saved (not a number, out of range). */
    public boolean hasError() {
        return false;
    }

    /** Hands the edited value to the save consumer. */
    public abstract void save();
}
