package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.tools.ui.MerlinScreens;
import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.config.interfaces.ConfigMetaProvider;
import com.iafenvoy.jupiter.config.interfaces.ValueChangeCallback;
import com.iafenvoy.jupiter.config.type.ConfigType;
import com.iafenvoy.jupiter.render.screen.WidgetBuilderManager;
import com.iafenvoy.jupiter.render.widget.WidgetBuilder;
import com.iafenvoy.jupiter.render.widget.builder.AbstractButtonWidgetBuilder;
import com.mojang.serialization.Codec;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * A button entry that opens the notices screen, living inside the same config
 * list as the settings.
 *
 * <p>It writes nothing. It is listed {@link com.iafenvoy.jupiter.config.type.ConfigType.Type#DUMMY},
 * so Jupiter accepts it in the config tree while rendering it as its own widget kind
 * instead of a switch.
 */
final class JupiterNoticesButton {
    /**
     * One shared type instance: the renderer is registered under this object, and every Entry
     * returns it from getType.
     */
    private static final ConfigType<Boolean> TYPE = new ConfigType<>(ConfigType.Type.DUMMY);
    private static boolean registered;

    private JupiterNoticesButton() {
    }

    /**
     * Registers the renderer once and returns a fresh entry.
     */
    static synchronized ConfigEntry<Boolean> create() {
        // create is synchronized, so the renderer is registered at most once, however many entries
        // are made.
        if (!registered) {
            registered = true;
            WidgetBuilderManager.register(TYPE, ButtonBuilder::new);
        }
        return new Entry();
    }

    /**
     * A stateless entry: the value is always FALSE, setValue and reset ignore their input, and
     * canReset is false because there is nothing to restore.
     */
    private static final class Entry implements ConfigEntry<Boolean> {
        public ConfigType<Boolean> getType() {
            return TYPE;
        }

        public String getKey() {
            // Nothing is read or written, so the raw key only identifies the button.
            return "notices";
        }

        @Override
        public Component getName() {
            return Component.translatable(ClientOptions.noticesKey());
        }

        @Override
        public Component getTooltip() {
            return Component.translatable(ClientOptions.noticesKey() + ".tooltip");
        }

        @Override
        public ConfigEntry<Boolean> newInstance() {
            return new Entry();
        }

        public void registerCallback(ValueChangeCallback<Boolean> callback) {
            // Never changes.
        }

        @Override
        public Boolean getValue() {
            return Boolean.FALSE;
        }

        @Override
        public Boolean getDefaultValue() {
            return Boolean.FALSE;
        }

        @Override
        public void setValue(Boolean value) {
            // Stateless on purpose.
        }

        /**
         * The codec matches the declared Boolean type; since getValue is always FALSE, anything
         * encoded is false.
         */
        public Codec<Boolean> getCodec() {
            return Codec.BOOL;
        }

        public void reset() {
            // Nothing to reset.
        }

        public boolean canReset() {
            return false;
        }
    }

    private static final class ButtonBuilder extends AbstractButtonWidgetBuilder<Boolean> {
        ButtonBuilder(ConfigMetaProvider metaProvider, ConfigEntry<Boolean> config) {
            // The label is supplied by the entry's own getName.
            super(metaProvider, config, config::getName);
        }

        protected Button createButton(Context context, int x, int y, int width, int height) {
            // The click hands context.parent() to the notices screen as its parent.
            Button.Builder builder = Button.builder(this.config.getName(),
                            button -> MerlinScreens.openNoticesScreen(context.parent()))
                    .bounds(x, y, width, height);
            Component tooltip = this.config.getTooltip();
            // A tooltip is attached only when the entry supplies one; null leaves the button
            // without one.
            if (tooltip != null) {
                builder = builder.tooltip(Tooltip.create(tooltip));
            }
            return builder.build();
        }
    }
}
