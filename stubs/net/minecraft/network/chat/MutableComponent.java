// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: only what MerlinLib calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Equality here is identity, unlike the game's MutableComponent, which compares contents, style
 * and children.
 */
public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    @Override
    public ComponentContents getContents() {
        return contents;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Sets what the given style sets, keeping the rest. */
    public MutableComponent withStyle(Style style) {
        this.style = style.applyTo(this.style);
        return this;
    }
}
