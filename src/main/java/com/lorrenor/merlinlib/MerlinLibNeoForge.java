/*
 * Starts the mod on NeoForge. The constructor subscribes the creative-tab and config-event
 * handlers on the mod bus and the command handler on the game bus. It then registers both config
 * specs and runs the shared initialisation. Each load or reload of a config hands the matching
 * spec-backed backend to ConfigManager: the client spec goes to the client slot and the shared
 * spec to the server slot. Readers therefore see file values only once the loader has loaded that
 * config.
 */
package com.lorrenor.merlinlib;

import com.lorrenor.merlinlib.command.MerlinCommand;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.config.NeoConfigs;
import com.lorrenor.merlinlib.tools.MerlinCreativeEntries;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * NeoForge bootstrap. Adapts {@code ModConfigEvent} to the {@link ConfigManager} backends and wires
 * Merlin's commands and creative-tab entries.
 */
@Mod("merlinlib")
public class MerlinLibNeoForge {

    public MerlinLibNeoForge(IEventBus eventBus, ModContainer container) {
        eventBus.addListener(this::onBuildCreativeTab);
        eventBus.addListener(this::onConfigLoading);
        eventBus.addListener(this::onConfigReloading);
        // Command registration is posted on the game-wide bus, not on the mod bus passed to the
        // constructor, so it is subscribed there.
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);

        // Register the config specs before MerlinLib initialises.
        NeoConfigs.register(container);
        MerlinLib.init(eventBus);
    }

    /**
     * Loading and reloading both call adopt, so a reloaded file replaces the backend in the same
     * way a first load does.
     */
    private void onConfigLoading(ModConfigEvent.Loading event) {
        adopt(event.getConfig());
    }

    private void onConfigReloading(ModConfigEvent.Reloading event) {
        adopt(event.getConfig());
    }

    private static void adopt(ModConfig modConfig) {
        // Only the client type and the resolved shared type (COMMON or LOCAL) are handled, and any
        // other config type is ignored. The shared spec fills the server slot, not the general
        // one.
        if (modConfig.getType() == ModConfig.Type.CLIENT) {
            ConfigManager.setBackend(NeoConfigs.clientBackend());
        } else if (modConfig.getType() == NeoConfigs.sharedType()) {
            ConfigManager.setServerBackend(NeoConfigs.commonBackend());
        }
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        MerlinCommand.register(event.getDispatcher(), event.getBuildContext(), event.getCommandSelection());
    }

    /**
     * Adds Merlin's enchanted books to their creative tab, skipping stacks the tab already holds.
     */
    private void onBuildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // The event fires once for each tab, so every tab except Merlin's own returns untouched.
        if (!MerlinCreativeEntries.TAB.equals(event.getTabKey())) {
            return;
        }

        // The books are built from the holder lookup the event supplies, so they reflect the
        // registries of the current session.
        for (ItemStack book : MerlinCreativeEntries.enchantedBooks(event.getParameters().holders())) {
            // A book found in either the parent list or the search list is skipped, so no book is
            // listed twice.
            if (!event.getParentEntries().contains(book) && !event.getSearchEntries().contains(book)) {
                event.accept(book, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            }
        }
    }
}
