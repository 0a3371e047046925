// Stand-in for Minecraft's net.minecraft.network.chat.Component: only what MerlinLib calls.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    ComponentContents getContents();

    Style getStyle();

    /** The children appended to this one, in order. */
    List<Component> getSiblings();

    /** The plain text: this component's text, then each child's. */
    default String getString() {
        StringBuilder out = new StringBuilder(getContents().text());
        for (Component sibling : getSiblings()) out.append(sibling.getString());
        return out.toString();
    }

    /** A new component with the same contents and style, and the same children in a new list. */
    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getContents()).withStyle(getStyle());
        getSiblings().forEach(copy::append);
        return copy;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    static MutableComponent empty() {
        return literal("");
    }
}
