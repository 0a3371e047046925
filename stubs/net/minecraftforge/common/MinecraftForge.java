// Stand-in for Forge's net.minecraftforge.common.MinecraftForge: the game event bus.
package net.minecraftforge.common;

import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.neoforged.bus.api.BusBuilder;

public final class MinecraftForge {
    /** Backed by the real NeoForge bus library, which reads a lambda listener's event type from its parameter. */
    public static final IEventBus EVENT_BUS = new IEventBus() {
        private final net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();

        @Override
        public <T extends Event> void addListener(Consumer<T> listener) {
            bus.addListener(listener);
        }

        @Override
        public void post(Event event) {
            bus.post(event);
        }
    };

    private MinecraftForge() {
    }
}
