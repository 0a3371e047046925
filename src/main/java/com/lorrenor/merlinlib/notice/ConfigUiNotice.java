package com.lorrenor.merlinlib.notice;

import com.lorrenor.merlinlib.api.MerlinApi;
import com.lorrenor.merlinlib.api.NoticeMode;
import com.lorrenor.merlinlib.config.ConfigManager;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * MerlinLib's own notice, pointing players at the settings screen.
 *
 * <p>It is registered like any other notice, once per save, and is enabled
 * or disabled by the client setting.
 */
public final class ConfigUiNotice {

    /** The translation key MerlinLib's own notice is written in. */
    public static final String KEY = "merlinlib.notice.config_ui";

    private static final Identifier ID = Identifier.fromNamespaceAndPath("merlinlib", "config_ui");

    private ConfigUiNotice() {}

    /**
     * Registers the notice with the notice registry.
     */
    public static void register() {
        // The enabled flag is read from the client config at the moment of registration, so a
        // later change to the setting does not reach an already registered notice.
        MerlinApi.notices().register(ID, NoticeMode.ONCE_PER_SAVE,
                Component.translatable(KEY), ConfigManager.client().noticeEnabled());
    }
}
