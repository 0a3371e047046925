// Stand-in for NeoForge's net.neoforged.neoforge.common.NeoForge: only what MerlinLib calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    /** The game bus (a real bus); mod-bus events are refused on it. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type.getName() + " is a mod bus event; it cannot go on NeoForge.EVENT_BUS");
        }
    }).build();

    private NeoForge() {
    }
}
