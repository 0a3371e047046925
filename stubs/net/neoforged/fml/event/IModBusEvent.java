// Stand-in for NeoForge's net.neoforged.fml.event.IModBusEvent: the marker of events posted on a mod bus.
package net.neoforged.fml.event;

/** Events that go on a mod's own bus (built with BusBuilder.markerType(IModBusEvent.class)), not on NeoForge.EVENT_BUS. */
public interface IModBusEvent {
}
