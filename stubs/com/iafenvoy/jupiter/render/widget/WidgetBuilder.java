// Stand-in for Jupiter's com.iafenvoy.jupiter.render.widget.WidgetBuilder: only what MerlinLib calls.
package com.iafenvoy.jupiter.render.widget;

import java.util.function.Consumer;

import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.config.interfaces.ConfigMetaProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

/** Makes the widgets that edit one entry on a container screen. */
public abstract class WidgetBuilder<T> {
    protected final Minecraft minecraft = Minecraft.getInstance();
    protected final ConfigMetaProvider metaProvider;
    protected final ConfigEntry<T> config;
    /** False while the widgets hold something that cannot be saved; the screen's Save waits. */
    protected boolean canSave = true;

    protected WidgetBuilder(ConfigMetaProvider metaProvider, ConfigEntry<T> config) {
        this.metaProvider = metaProvider;
        this.config = config;
    }

    /** Adds this entry's widgets within the given bounds. */
    public abstract void addCustomElements(Context context, int x, int y, int width, int height);

    public boolean canSave() {
        return canSave;
    }

    /** The screen the widgets go on. */
    public static final class Context {
        private final Screen parent;
        private final Consumer<AbstractWidget> widgets;

        public Context(Screen parent, Consumer<AbstractWidget> widgets) {
            this.parent = parent;
            this.widgets = widgets;
        }

        public <W extends AbstractWidget> W addWidget(W widget) {
            widgets.accept(widget);
            return widget;
        }

        /** The screen being built. */
        public Screen parent() {
            return parent;
        }
    }
}
