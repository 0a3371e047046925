/*
 * Tests that notices registered through the API show up in NoticeRegistry.codeNotices() in
 * registration order, each with its message wrapped in a one-element list. Only entries whose
 * owner is t_notice, the namespace of both ids, are compared, so notices from elsewhere in the
 * shared registry are ignored.
 */
package com.lorrenor.merlinlib.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorrenor.merlinlib.notice.*;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class NoticeApiTest {
    @Test
    void registeredNoticesAreListedInRegistrationOrder() {
        Identifier first = Identifier.fromNamespaceAndPath("t_notice", "first");
        Identifier second = Identifier.fromNamespaceAndPath("t_notice", "second");
        Component hello = Component.literal("Hello");
        Component bye = Component.literal("Bye");
        MerlinApi.notices().register(first, NoticeMode.ONCE_PER_SAVE, hello, false);
        MerlinApi.notices().register(second, NoticeMode.ONCE_PER_SAVE, bye, true);
        // The mode and the trailing boolean are carried into each entry unchanged: false for the
        // first notice, true for the second.
        assertEquals(List.of(new NoticeEntry(first, NoticeMode.ONCE_PER_SAVE, List.of(hello), false),
                        new NoticeEntry(second, NoticeMode.ONCE_PER_SAVE, List.of(bye), true)),
                NoticeRegistry.codeNotices().stream().filter(n -> n.owner().equals("t_notice")).toList());
    }
}
