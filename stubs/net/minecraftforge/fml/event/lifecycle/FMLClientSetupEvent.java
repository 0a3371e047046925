// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: only what MerlinLib calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

/** The client setup, on the mod bus; work that must run on the main thread is queued and run later by the loader. */
public class FMLClientSetupEvent extends Event {
    private final List<Runnable> queued = new ArrayList<>();

    public synchronized CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        queued.add(() -> {
            try {
                work.run();
                done.complete(null);
            } catch (RuntimeException | Error failure) {
                done.completeExceptionally(failure);
                throw failure;
            }
        });
        return done;
    }

    /** For the host (the loader's main thread): runs the queued work in order, once. */
    public void runQueuedWork() {
        List<Runnable> work;
        synchronized (this) {
            work = new ArrayList<>(queued);
            queued.clear();
        }
        work.forEach(Runnable::run);
    }
}
