package com.lorrenor.merlinlib.notice;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices that mods register in code, kept in registration order.
 */
public final class NoticeRegistry {

    private static final List<NoticeEntry> CODE_NOTICES = new ArrayList<>();

    private NoticeRegistry() {
    }

    /** Adds a notice registered through the API. */
    public static synchronized void add(NoticeEntry entry) {
        CODE_NOTICES.add(entry);
    }

    /** The notices registered through the API, in registration order. */
    public static synchronized List<NoticeEntry> codeNotices() {
        return List.copyOf(CODE_NOTICES);
    }
}
