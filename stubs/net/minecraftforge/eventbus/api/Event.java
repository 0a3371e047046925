// Stand-in for Forge's net.minecraftforge.eventbus.api.Event: the base of Forge's events.
package net.minecraftforge.eventbus.api;

/** Kept on the real NeoForge bus library's Event, which backs MinecraftForge.EVENT_BUS here. */
public abstract class Event extends net.neoforged.bus.api.Event {
}
