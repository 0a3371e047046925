/*
 * Loads particle profiles from JSON data resources on the server, caches them per identifier and
 * passes bursts on to MerlinParticles. Each lookup goes through profile, which calls load once per
 * id and keeps the result until clear empties the cache. A fallback result is cached too. New or
 * edited files are therefore only picked up after clear.
 */
package com.lorrenor.merlinlib.particle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;

public final class ParticleApi {
    public static final ParticleApi INSTANCE = new ParticleApi();

    private static final String FOLDER = "merlin/particles";

    /**
     * Concurrent map, so computeIfAbsent loads each id at most once even when several threads ask
     * for it.
     */
    private final Map<Identifier, ParticleProfile> cache = new ConcurrentHashMap<>();

    private ParticleApi() {
    }

    /**
     * Places the name under the particle folder; for example ("merlinlib", "hit") gives
     * merlinlib:merlin/particles/hit, and load then appends .json to that path.
     */
    public static Identifier profileId(String namespace, String name) {
        return Identifier.fromNamespaceAndPath(namespace, FOLDER + "/" + name);
    }

    public ParticleProfile profile(ServerLevel level, Identifier id) {
        return cache.computeIfAbsent(id, key -> load(level, key, ParticleProfile.FALLBACK));
    }

    /**
     * The fallback only matters on the first lookup of an id; after that, later calls get the
     * stored profile whatever fallback they pass.
     */
    public ParticleProfile profile(ServerLevel level, Identifier id, ParticleProfile fallback) {
        return cache.computeIfAbsent(id, key -> load(level, key, fallback));
    }

    public void burst(ServerLevel level, Identifier id, double x, double y, double z, double spread) {
        MerlinParticles.burst(level, profile(level, id), x, y, z, spread);
    }

    public void burst(ServerLevel level, Identifier id, ParticleProfile fallback, double x, double y, double z, double spread) {
        MerlinParticles.burst(level, profile(level, id, fallback), x, y, z, spread);
    }

    public void clear() {
        cache.clear();
    }

    /**
     * A missing resource, a read or parse failure, or JSON whose root is not an object all return
     * the given fallback instead of throwing.
     */
    private static ParticleProfile load(ServerLevel level, Identifier id, ParticleProfile fallback) {
        // The profile lives in the json file of that path, e.g. data/merlinlib/merlin/particles/hit.json.
        Optional<Resource> resource = level.getServer().getResourceManager()
                .getResource(Identifier.fromNamespaceAndPath(id.getNamespace(), id.getPath() + ".json"));
        if (resource.isEmpty()) {
            return fallback;
        }

        try (InputStream stream = resource.get().open()) {
            JsonObject json = JsonParser.parseReader(
                    new InputStreamReader(stream, StandardCharsets.UTF_8)
            ).getAsJsonObject();
            return ParticleProfile.fromJson(json, fallback);
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
