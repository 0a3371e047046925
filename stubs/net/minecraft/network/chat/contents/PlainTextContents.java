// Stand-in for Minecraft's net.minecraft.network.chat.contents.PlainTextContents: only what MerlinLib calls.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record PlainTextContents(String text) implements ComponentContents {
}
