// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus: only what MerlinLib calls, plus the host's post.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Listens to the event type the listener's parameter declares. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Runs the listeners of the event's type. */
    void post(Event event);
}
