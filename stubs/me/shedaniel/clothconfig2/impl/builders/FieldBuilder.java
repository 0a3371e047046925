// Stand-in for Cloth Config's me.shedaniel.clothconfig2.impl.builders.FieldBuilder (and the typed field builders): only what MerlinLib calls.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * Builds one entry: a toggle button when there is no parser (booleans), else a text field whose
 * text is parsed and checked against min/max as it is typed.
 */
public final class FieldBuilder<T extends Comparable<T>> {
    private final Component fieldName;
    private final T value;
    private final Function<String, T> parser;
    private final Function<T, String> printer;
    private T defaultValue;
    private T min;
    private T max;
    private Component[] tooltip = new Component[0];
    private Consumer<T> saveConsumer = value -> { };

    public FieldBuilder(Component fieldName, T value, Function<String, T> parser, Function<T, String> printer) {
        this.fieldName = fieldName;
        this.value = value;
        this.parser = parser;
        this.printer = printer;
    }

    public FieldBuilder<T> setTooltip(Component... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return new Entry<>(this);
    }

    private static final class Entry<T extends Comparable<T>> extends AbstractConfigListEntry<T> {
        private final FieldBuilder<T> spec;
        private T value;
        private boolean error;

        Entry(FieldBuilder<T> spec) {
            super(spec.fieldName);
            this.spec = spec;
            // The default value is used only when the starting value is null; Cloth Config uses it
            // for a reset button beside the entry, which this stub does not make.
            this.value = spec.value != null ? spec.value : spec.defaultValue;
        }

        @Override
        public T getValue() {
            return value;
        }

        @Override
        public boolean hasError() {
            return error;
        }

        @Override
        public void save() {
            spec.saveConsumer.accept(value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public AbstractWidget createWidget(Font font, int x, int y, int width) {
            AbstractWidget widget;
            if (spec.parser == null) {
                // The toggle shows the raw true/false text instead of Cloth Config's Yes/No
                // labels.
                widget = Button.builder(Component.literal(String.valueOf(value)), button -> {
                    value = (T) (Boolean) !Boolean.TRUE.equals(value);
                    button.setMessage(Component.literal(String.valueOf(value)));
                }).bounds(x, y, width, 20).build();
            } else {
                error = false;
                EditBox box = new EditBox(font, x, y, width, 20, getFieldName());
                box.setMaxLength(Integer.MAX_VALUE);
                box.setValue(value == null ? "" : spec.printer.apply(value));
                box.setResponder(text -> typed(box, text));
                widget = box;
            }
            // Only the first tooltip line is shown; Cloth Config shows every line given.
            if (spec.tooltip.length > 0) widget.setTooltip(Tooltip.create(spec.tooltip[0]));
            return widget;
        }

        private void typed(EditBox box, String text) {
            try {
                T parsed = spec.parser.apply(text);
                error = spec.min != null && parsed.compareTo(spec.min) < 0
                        || spec.max != null && parsed.compareTo(spec.max) > 0;
                if (!error) value = parsed;
            } catch (RuntimeException notParsed) {
                error = true;
            }
            box.setTextColor(error ? 0xFFFF5555 : 0xE0E0E0);
        }
    }
}
