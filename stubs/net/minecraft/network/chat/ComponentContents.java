// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents: only what MerlinLib calls.
package net.minecraft.network.chat;

/** What a component says, before its children. */
public interface ComponentContents {
    String text();
}
