package com.lorrenor.merlinlib.api;

/**
 * 通知的展示频率。
 */
public enum NoticeMode {
    /** 每个存档一次。 */
    ONCE_PER_SAVE
}
