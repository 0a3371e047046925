// Stand-in for Jupiter's com.iafenvoy.jupiter.render.widget.builder.AbstractButtonWidgetBuilder: only what MerlinLib calls.
package com.iafenvoy.jupiter.render.widget.builder;

import java.util.function.Supplier;

import com.iafenvoy.jupiter.config.interfaces.ConfigEntry;
import com.iafenvoy.jupiter.config.interfaces.ConfigMetaProvider;
import com.iafenvoy.jupiter.render.widget.WidgetBuilder;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** An entry edited by one button, labelled by the supplier. */
public abstract class AbstractButtonWidgetBuilder<T> extends WidgetBuilder<T> {
    private final Supplier<Component> label;

    protected AbstractButtonWidgetBuilder(ConfigMetaProvider metaProvider, ConfigEntry<T> config,
                                          Supplier<Component> label) {
        super(metaProvider, config);
        this.label = label;
    }

    protected abstract Button createButton(Context context, int x, int y, int width, int height);

    @Override
    public void addCustomElements(Context context, int x, int y, int width, int height) {
        context.addWidget(createButton(context, x, y, width, height)).setMessage(label.get());
    }
}
