package com.lorrenor.merlinlib;

import com.lorrenor.merlinlib.api.MerlinApi;
import com.lorrenor.merlinlib.client.MerlinConfigEntry;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.config.ForgeConfig;
import com.lorrenor.merlinlib.config.NoticeSettings;
import com.lorrenor.merlinlib.content.BuiltInContent;
import com.lorrenor.merlinlib.impl.ContentManager;
import com.lorrenor.merlinlib.loot.LootInjector;
import com.lorrenor.merlinlib.mixin.RangedAttributeAccessor;
import com.lorrenor.merlinlib.notice.BuiltInNotices;
import com.lorrenor.merlinlib.notice.NoticeManager;
import com.lorrenor.merlinlib.platform.Services;
import com.lorrenor.merlinlib.reload.ContentReloadListener;
import com.lorrenor.merlinlib.util.SmeltingLookup;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * The Forge entry point.
 *
 * <p>Everything the library sets up happens in the constructor: the client
 * configuration hooks, the mod event bus wiring of the platform services,
 * loot, notices, the content reload listener, the attribute ceilings and the
 * built-in content, which is evaluated once at the end.
 */
@Mod("merlinlib")
public class MerlinLibForge {

    /**
     * The order below matters: the reload listener is installed before the first
     * ConfigManager.reload, and NoticeSettings.init and BuiltInNotices.register run only after
     * that reload.
     */
    public MerlinLibForge() {
        Constants.LOG.info("MerlinLib is starting on {} ({})",
                Services.PLATFORM.getPlatformName(), Services.PLATFORM.getEnvironmentName());

        // The bus is fetched once and passed to every bootstrap, so every listener here attaches
        // to this mod's own event bus.
        final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // The configuration hooks and the Config button exist only on a client.
        if (FMLEnvironment.dist.isClient()) {
            // On a client this runs again from MerlinLibForgeClient.install; that second call
            // returns at once because of ForgeConfig's installed flag.
            ForgeConfig.install();
            MerlinConfigEntry.register();
        }

        // The catalogue is re-read whenever Forge reports a config event.
        modBus.addListener((final ModConfigEvent event) -> ConfigManager.reload());

        // Mod-bus wiring: pack registration, registries, lifecycle listeners
        // and loot.
        Services.PACK.bootstrap(modBus);
        Services.REGISTRATIONS.bootstrap(modBus);
        Services.LIFECYCLE.bootstrap(modBus);
        Services.LOOT.bootstrap(modBus);

        LootInjector.install();

        NoticeManager.install();

        ContentReloadListener.install();
        // An explicit first read during construction; the listener above handles only the config
        // events Forge reports afterwards.
        ConfigManager.reload();
        // After the config reload, so the settings reflect the loaded state.
        NoticeSettings.init();
        BuiltInNotices.register();

        widenAttributeCeilings();

        // The smelting index is built when a server starts.
        MerlinApi.lifecycle().onServerStarting(SmeltingLookup::initialize);

        // The shipped content, then the first evaluation of it.
        BuiltInContent.register();
        // Runs last, so the first evaluation sees every notice, setting and built-in entry
        // registered above.
        ContentManager.refresh();
    }

    /** Lifts the ceilings of max health and attack damage. */
    private static void widenAttributeCeilings() {
        // The name string is used only in the log line.
        raiseCeiling(Attributes.f_22276_, "max_health");
        raiseCeiling(Attributes.f_22281_, "attack_damage");
    }

    /**
     * Raise an attribute's ceiling to the 31-bit integer limit through the
     * ranged attribute accessor; attributes without it are left alone.
     */
    private static void raiseCeiling(final Attribute attribute, final String name) {
        // An attribute that does not implement the accessor is skipped without a log line.
        if (attribute instanceof RangedAttributeAccessor accessor) {
            // Integer.MAX_VALUE is 2,147,483,647, which becomes the new upper bound.
            accessor.merlinlib$setMaxValue(Integer.MAX_VALUE);
            Constants.LOG.info("[MerlinLib] the {} ceiling was raised to the integer limit", name);
        }
    }
}
