/*
 * Sets up the common side. A deferred register of creative tabs is filled with one tab when the
 * class loads. init then attaches that register to the mod event bus and registers MerlinLib's own
 * config notice.
 */
package com.lorrenor.merlinlib;

import com.lorrenor.merlinlib.notice.ConfigUiNotice;
import com.lorrenor.merlinlib.tools.MerlinCreativeEntries;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The common start: registers Merlin's creative tab and MerlinLib's own notice.
 */
public final class MerlinLib {

    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Constants.MOD_ID);

    static {
        // The tab's registry name is the path of MerlinCreativeEntries.TAB's identifier. This runs
        // when the class loads, so the entry exists before init hands the register to the bus.
        TABS.register(MerlinCreativeEntries.TAB.identifier().getPath(), () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.merlinlib"))
                .icon(() -> new ItemStack(Items.ENCHANTED_BOOK))
                .build());
    }

    private MerlinLib() {
    }

    /** Runs once the config specs are registered. */
    public static void init(IEventBus modBus) {
        // Must run before the bus fires its registry events, or the tab is never added.
        TABS.register(modBus);
        ConfigUiNotice.register();
    }
}
