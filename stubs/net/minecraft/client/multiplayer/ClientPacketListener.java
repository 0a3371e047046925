// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener: the type (there is no connection).
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
