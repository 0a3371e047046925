/*
 * Supplies an int config entry that Jupiter draws as a text box with - and + buttons instead of
 * its stock widget. create() registers StepBuilder for the private TYPE the first time it runs,
 * then wraps an IntegerEntry whose getType() returns that TYPE, which is how Jupiter picks
 * StepBuilder for it. Typing and stepping both write into the entry through setValue, bounded by
 * the entry's min and max. The entry's change callback then hands each accepted value to the
 * caller's sink.
 */
package com.lorrenor.merlinlib.config;

import com.iafenvoy.jupiter.config.entry.IntegerEntry;
import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.config.interfaces.ConfigMetaProvider;
import com.iafenvoy.jupiter.config.type.ConfigType;
import com.iafenvoy.jupiter.render.screen.WidgetBuilderManager;
import com.iafenvoy.jupiter.render.widget.WidgetBuilder;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A stepper entry for {@code int} configs: a text box plus {@code -} and {@code +}
 * buttons, registered as its own Jupiter widget type.
 */
final class JupiterNumberEntry {
    private static final ConfigType<Integer> TYPE = new ConfigType<>(ConfigType.Type.SINGLE);
    private static final int BUTTON_WIDTH = 16;
    private static boolean registered;

    private JupiterNumberEntry() {
    }

    /**
     * Builds a stepper whose range is {@code min..max}; every accepted value is passed
     * to {@code sink}.
     */
    static IntegerEntry create(Component name, Component tooltip, String key, int value, int min, int max,
                               Consumer<Integer> sink) {
        // The flag makes only the first create() register the builder, so later entries reuse the
        // same widget type.
        if (!registered) {
            registered = true;
            WidgetBuilderManager.register(TYPE, StepBuilder::new);
        }
        // The callback forwards the new value to sink and ignores oldValue and the valid flag.
        IntegerEntry.Builder builder = IntegerEntry.builder(name, value)
                .key(key)
                .min(min)
                .max(max)
                .tooltip(tooltip)
                .callback((newValue, oldValue, valid) -> sink.accept(newValue));
        return new Entry(builder);
    }

    private static final class Entry extends IntegerEntry {
        Entry(Builder builder) {
            super(builder);
        }

        public ConfigType<Integer> getType() {
            return TYPE;
        }

        @Override
        public ConfigEntry<Integer> newInstance() {
            // Copying through Builder(this) keeps this subclass, so a copy still reports TYPE and
            // is drawn as a stepper.
            return new Entry(new Builder(this));
        }
    }

    /** A text box with - and + buttons; holding shift steps by ten. */
    private static final class StepBuilder extends WidgetBuilder<Integer> {
        private EditBox field;
        private Button minus;
        private Button plus;

        StepBuilder(ConfigMetaProvider metaProvider, ConfigEntry<Integer> config) {
            super(metaProvider, config);
        }

        public void addCustomElements(Context context, int x, int y, int boundWidth, int boundHeight) {
            // The two buttons and their gaps take 36 pixels: a bound width of 120 leaves 84 for
            // the field, while 60 would leave 24, so the field is raised to 40.
            int fieldWidth = Math.max(40, boundWidth - (BUTTON_WIDTH * 2 + 4));
            this.field = new EditBox(this.minecraft.font, x, y, fieldWidth, boundHeight,
                    this.config.getName() == null ? Component.empty() : this.config.getName());
            // Eleven characters fit every int, the longest being -2147483648.
            this.field.setMaxLength(11);
            this.field.setValue(String.valueOf(this.config.getValue()));
            this.field.setResponder(this::onTyped);
            context.addWidget(this.field);

            this.minus = button(context, Component.literal("-"), x + fieldWidth + 2, y, boundHeight, -1);
            // The plus button sits one button width and a 2-pixel gap after the minus button, at x
            // + fieldWidth + 20.
            this.plus = button(context, Component.literal("+"), x + fieldWidth + 2 + BUTTON_WIDTH + 2, y, boundHeight, 1);
        }

        private Button button(Context context, Component label, int x, int y, int height, int direction) {
            Button button = Button.builder(label, clicked -> step(direction))
                    .bounds(x, y, BUTTON_WIDTH, height)
                    .build();
            context.addWidget(button);
            return button;
        }

        private void step(int direction) {
            // A null value counts as 0. With value 5, shift held, direction -1 and min 0, the
            // result is max(0, min(high, 5 - 10)) = 0.
            int current = this.config.getValue() == null ? 0 : this.config.getValue();
            int amount = Screen.hasShiftDown() ? 10 : 1;
            this.config.setValue(Math.max(low(), Math.min(high(), current + direction * amount)));
            // Rewrites the text box from the stored value and clears any error state left by
            // typing.
            refresh();
        }

        private void onTyped(String text) {
            try {
                int value = Integer.parseInt(text.trim());
                boolean valid = value >= low() && value <= high();
                // Out-of-range numbers keep the old stored value and block saving until corrected.
                this.canSave = valid;
                this.field.setTextColor(valid ? 0xE0E0E0 : 0xFFFF5555);
                if (valid) {
                    this.config.setValue(value);
                }
            } catch (NumberFormatException invalid) {
                // Unparsable text always shows the second colour, but blank text still allows
                // saving, and the stored value is left unchanged.
                this.canSave = text.isBlank();
                this.field.setTextColor(0xFFFF5555);
            }
        }

        public void updateCustom(boolean active, int smoothScroll) {
            if (this.field != null) {
                this.field.visible = active;
                this.field.active = active;
                // The buttons are hidden together with the field but, unlike it, their active flag
                // is not changed.
                this.field.setY(smoothScroll);
            }
            for (Button button : new Button[]{this.minus, this.plus}) {
                if (button != null) {
                    button.visible = active;
                    button.setY(smoothScroll);
                }
            }
        }

        public void refresh() {
            if (this.field != null) {
                this.field.setValue(String.valueOf(this.config.getValue()));
                this.field.setTextColor(0xE0E0E0);
                this.canSave = true;
            }
        }

        private int low() {
            // A config that is not an IntegerEntry, or has no minimum, is bounded only by the int
            // range.
            Integer bound = this.config instanceof IntegerEntry entry ? entry.getMinValue() : null;
            return bound == null ? Integer.MIN_VALUE : bound;
        }

        private int high() {
            Integer bound = this.config instanceof IntegerEntry entry ? entry.getMaxValue() : null;
            return bound == null ? Integer.MAX_VALUE : bound;
        }
    }
}
