// Stand-in for Fabric API's net.fabricmc.fabric.api.event.Event: listeners of one callback type and their invoker.
package net.fabricmc.fabric.api.event;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/** The invoker (made from the live listener list) calls every listener registered, in order. */
public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(Collections.unmodifiableList(listeners));
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** What the firing side calls. */
    public T invoker() {
        return invoker;
    }

    /** For the host: the listeners, in order. */
    public List<T> listeners() {
        return Collections.unmodifiableList(listeners);
    }
}
