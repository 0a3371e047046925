// Stand-in for Cloth Config's me.shedaniel.clothconfig2.api.ConfigEntryBuilder: only what MerlinLib calls.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextDescriptionBuilder;
import net.minecraft.network.chat.Component;

/** Starts the builder of each kind of entry: how its text is read and shown. */
public final class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    /** A toggle button. */
    public FieldBuilder<Boolean> startBooleanToggle(Component fieldName, boolean value) {
        return new FieldBuilder<>(fieldName, value, null, String::valueOf);
    }

    public FieldBuilder<Integer> startIntField(Component fieldName, int value) {
        return new FieldBuilder<>(fieldName, value, text -> Integer.valueOf(text.trim()), String::valueOf);
    }

    public FieldBuilder<Double> startDoubleField(Component fieldName, double value) {
        return new FieldBuilder<>(fieldName, value, text -> Double.valueOf(text.trim()), String::valueOf);
    }

    public FieldBuilder<String> startStrField(Component fieldName, String value) {
        return new FieldBuilder<>(fieldName, value, text -> text, text -> text);
    }

    /** An ARGB colour, shown and typed as #AARRGGBB (a leading # or 0x is optional). */
    public FieldBuilder<Integer> startAlphaColorField(Component fieldName, int value) {
        return new FieldBuilder<>(fieldName, value, ConfigEntryBuilder::argb, argb -> String.format("#%08X", argb));
    }

    /** A line of text with nothing to edit. */
    public TextDescriptionBuilder startTextDescription(Component text) {
        return new TextDescriptionBuilder(text);
    }

    private static Integer argb(String text) {
        String hex = text.trim();
        if (hex.startsWith("#")) hex = hex.substring(1);
        else if (hex.startsWith("0x") || hex.startsWith("0X")) hex = hex.substring(2);
        if (hex.isEmpty() || hex.length() > 8) throw new NumberFormatException("not a colour: " + text);
        return (int) Long.parseLong(hex, 16);
    }
}
