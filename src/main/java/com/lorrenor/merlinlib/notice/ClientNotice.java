package com.lorrenor.merlinlib.notice;

import com.lorrenor.merlinlib.api.NoticeMode;
import com.lorrenor.merlinlib.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

public final class ClientNotice {
    public static final Identifier CONFIG_UI = Identifier.fromNamespaceAndPath("merlinlib", "config_ui");
    // Notice ids already shown in this session
    private static final Set<Identifier> SHOWN = new HashSet<>();

    private ClientNotice() {
    }

    public static NoticeEntry configUi() {
        return new NoticeEntry(CONFIG_UI, NoticeMode.ONCE_PER_SAVE,
                List.of(Component.translatable("merlinlib.notice.config_ui")), ConfigManager.client().noticeEnabled());
    }

    public static synchronized void showOnJoin(Player player) {
        // A null player or disabled server notices return before any id is recorded, so the
        // notices can still appear later.
        if (player == null || !ConfigManager.server().noticesEnabled()) {
            return;
        }
        List<NoticeEntry> entries = new ArrayList<>();
        entries.add(configUi());
        entries.addAll(NoticeRegistry.codeNotices());
        for (NoticeEntry entry : entries) {
            // A switched-off notice is skipped before its id is recorded. Set.add returns false when
            // the id is already present, so each notice shows at most once per client session.
            // SHOWN is never cleared here, so rejoining does not repeat it.
            if (!NoticeSettings.isEnabled(entry) || !SHOWN.add(entry.id())) {
                continue;
            }
            for (Component line : entry.lines()) {
                // The false argument sends each line to chat, not the action bar.
                player.displayClientMessage(line, false);
            }
        }
    }
}
