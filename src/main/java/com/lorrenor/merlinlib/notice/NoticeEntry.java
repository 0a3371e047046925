package com.lorrenor.merlinlib.notice;

import com.lorrenor.merlinlib.api.NoticeMode;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * One registered notice: its lines, how often it shows, and whether it is on by default.
 */
public record NoticeEntry(Identifier id, NoticeMode mode, List<Component> lines, boolean enabledByDefault) {

    /** The mod that owns the notice, which is the namespace of its id. */
    public String owner() {
        return id.getNamespace();
    }
}
