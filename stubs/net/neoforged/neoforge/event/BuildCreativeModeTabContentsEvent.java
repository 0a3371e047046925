// Stand-in for NeoForge's net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent: only what MerlinLib calls.
package net.neoforged.neoforge.event;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Posted on the mod bus for every creative tab while its contents are built. The parent (tab) and search
 * entries are sets of stacks compared by item and components, as the game's are; a stack already in a set
 * cannot be accepted into it again.
 */
public final class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final CreativeModeTab.ItemDisplayParameters parameters;
    private final StackSet parentEntries = new StackSet();
    private final StackSet searchEntries = new StackSet();

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey,
                                             CreativeModeTab.ItemDisplayParameters parameters) {
        this.tabKey = tabKey;
        this.parameters = parameters;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public CreativeModeTab.ItemDisplayParameters getParameters() {
        return parameters;
    }

    /** What the tab itself lists, in order. */
    public StackSet getParentEntries() {
        return parentEntries;
    }

    /** What the search tab lists for this tab, in order. */
    public StackSet getSearchEntries() {
        return searchEntries;
    }

    /** Adds a one-item stack; throws IllegalStateException when a set it goes to already holds an equal stack. */
    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        if (stack.getCount() != 1) throw new IllegalArgumentException("The stack count must be 1");
        boolean parent = visibility != CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY;
        boolean search = visibility != CreativeModeTab.TabVisibility.PARENT_TAB_ONLY;
        if (parent && parentEntries.contains(stack) || search && searchEntries.contains(stack)) {
            throw new IllegalStateException("Accidentally adding the same item stack twice to the creative tab "
                    + tabKey.identifier());
        }
        if (parent) parentEntries.add(stack);
        if (search) searchEntries.add(stack);
    }

    /** An insertion-ordered set of stacks, equal when ItemStack.isSameItemSameComponents says so. */
    public static final class StackSet extends AbstractSet<ItemStack> {
        private final List<ItemStack> stacks = new ArrayList<>();

        @Override
        public boolean contains(Object other) {
            return other instanceof ItemStack stack
                    && stacks.stream().anyMatch(held -> ItemStack.isSameItemSameComponents(held, stack));
        }

        @Override
        public boolean add(ItemStack stack) {
            return !contains(stack) && stacks.add(stack);
        }

        @Override
        public Iterator<ItemStack> iterator() {
            return stacks.iterator();
        }

        @Override
        public int size() {
            return stacks.size();
        }
    }
}
