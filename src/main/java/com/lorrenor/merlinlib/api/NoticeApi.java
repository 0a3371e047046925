/*
 * Turns a single text line into a notice entry and adds it to NoticeRegistry, through the one
 * shared INSTANCE.
 */
package com.lorrenor.merlinlib.api;

import com.lorrenor.merlinlib.notice.NoticeEntry;
import com.lorrenor.merlinlib.notice.NoticeRegistry;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * 通知登记。
 */
public final class NoticeApi {

    public static final NoticeApi INSTANCE = new NoticeApi();

    private NoticeApi() {
    }

    /** 登记一条通知。 */
    public void register(Identifier id, NoticeMode mode, Component line, boolean enabledByDefault) {
        // The line is wrapped as an immutable one-element list.
        NoticeRegistry.add(new NoticeEntry(id, mode, List.of(line), enabledByDefault));
    }
}
