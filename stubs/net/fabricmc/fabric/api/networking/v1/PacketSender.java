// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PacketSender: the type (nothing is sent).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
