// Stand-in for Forge Config API Port's fuzs.forgeconfigapiport.fabric.api.v5.ModConfigEvents: config events as Fabric events.
package fuzs.forgeconfigapiport.fabric.api.v5;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

/** Per mod id: the loading and reloading of its configs (ModConfigEvent on the mod's bus), told to the listeners. */
public final class ModConfigEvents {
    private static final Map<String, Event<Loading>> LOADING = new ConcurrentHashMap<>();
    private static final Map<String, Event<Reloading>> RELOADING = new ConcurrentHashMap<>();

    private ModConfigEvents() {
    }

    public static Event<Loading> loading(String modId) {
        return LOADING.computeIfAbsent(modId, id -> {
            Event<Loading> event = new Event<>(listeners -> config -> listeners.forEach(l -> l.onModConfigLoading(config)));
            ConfigRegistry.container(id).getEventBus().addListener(ModConfigEvent.Loading.class,
                    posted -> event.invoker().onModConfigLoading(posted.getConfig()));
            return event;
        });
    }

    public static Event<Reloading> reloading(String modId) {
        return RELOADING.computeIfAbsent(modId, id -> {
            Event<Reloading> event = new Event<>(listeners -> config -> listeners.forEach(l -> l.onModConfigReloading(config)));
            ConfigRegistry.container(id).getEventBus().addListener(ModConfigEvent.Reloading.class,
                    posted -> event.invoker().onModConfigReloading(posted.getConfig()));
            return event;
        });
    }

    @FunctionalInterface
    public interface Loading {
        void onModConfigLoading(ModConfig config);
    }

    @FunctionalInterface
    public interface Reloading {
        void onModConfigReloading(ModConfig config);
    }
}
