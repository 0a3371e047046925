package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.content.ContentError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the parsed configuration and the single place that knows which backend answers reads.
 *
 * <p>When no backend is set for a side, that side's values are read from and written to its
 * TOML file directly.
 */
public final class ConfigManager {

    /**
     * Where the client switches are read and written. Null means the client file is used directly.
     */
    private static volatile ConfigBackend clientBackend;

    /**
     * Where the server switches are read and written. Null means the server file is used directly.
     */
    private static volatile ConfigBackend serverBackend;

    /**
     * Volatile so the unsynchronized getters see the latest reload; every write happens under the
     * class lock.
     */
    private static volatile ClientConfig client;
    private static volatile ServerConfig server;
    /**
     * Starts empty so it is never null, even before the first reload finishes.
     */
    private static volatile Coefficients coefficients = Coefficients.empty();
    private static volatile List<ContentError> errors = List.of();

    static {
        // The first use of this class reads every source, so values exist before any backend is
        // set.
        reload();
    }

    private ConfigManager() {
    }

    /**
     * Redirects client switch reads and writes to the given backend, imports any legacy client
     * file into it, and reloads.
     */
    public static synchronized void setBackend(ConfigBackend backend) {
        // Assigned before importing and reloading so that the reload below reads from the new
        // backend.
        clientBackend = backend;
        Constants.LOG.info("[MerlinLib] client switches are now read from {}", backend.name());
        importLegacy(backend, ClientConfig.path(), ClientConfig.defaults(),
                Map.of("gui.config_version", "general.config_version"));
        reload();
    }

    /**
     * Redirects server-side reads and writes to the given backend, imports any legacy server
     * file into it, and reloads.
     */
    public static synchronized void setServerBackend(ConfigBackend backend) {
        serverBackend = backend;
        Constants.LOG.info("[MerlinLib] server switches are now read from {}", backend.name());
        importLegacy(backend, ServerConfig.path(), ServerConfig.defaults(), Map.of());
        reload();
    }

    public static ConfigBackend clientBackend() {
        return clientBackend;
    }

    public static ConfigBackend serverBackend() {
        return serverBackend;
    }

    /**
     * Where client switches are read from right now: the active backend, falling back to the file
     * before one is installed.
     */
    static ConfigReader clientView() {
        // Read once into a local so a concurrent swap cannot split the null check from its use.
        ConfigBackend active = clientBackend;
        return active != null
                ? active.view()
                : TomlFile.read(ClientConfig.path(), ClientConfig.defaults());
    }

    static ConfigReader serverView() {
        ConfigBackend active = serverBackend;
        return active != null
                ? active.view()
                : TomlFile.read(ServerConfig.path(), ServerConfig.defaults());
    }

    /**
     * Replaces all snapshots together and logs every problem on each reload, so a lasting problem
     * is logged again each time.
     */
    public static synchronized void reload() {
        client = ClientConfig.load(clientView());
        server = ServerConfig.load(serverView());
        coefficients = Coefficients.load();
        List<ContentError> collected = new ArrayList<>(client.errors());
        collected.addAll(server.errors());
        collected.addAll(coefficients.errors());
        errors = List.copyOf(collected);
        for (ContentError error : collected) {
            Constants.LOG.warn("[MerlinLib] configuration problem: {}", error.format());
        }
    }

    /**
     * Writes the given key to value pairs and reloads. Each key is written through the active backend,
     * given in `section.key` form.
     */
    public static synchronized void saveClient(Map<String, String> overrides) {
        ConfigBackend backend = clientBackend;
        if (backend != null) {
            // Keys are written in the map's iteration order and saved once at the end.
            overrides.forEach(backend::write);
            backend.save();
        } else {
            TomlFile.rewrite(ClientConfig.path(), ClientConfig.defaults(), overrides);
        }
        // Reloads after saving so the getters reflect what was written.
        reload();
    }

    public static synchronized void saveServer(Map<String, String> overrides) {
        ConfigBackend backend = serverBackend;
        if (backend != null) {
            overrides.forEach(backend::write);
            backend.save();
        } else {
            TomlFile.rewrite(ServerConfig.path(), ServerConfig.defaults(), overrides);
        }
        reload();
    }

    /**
     * Moves the values of a legacy file into the active backend and archives the file.
     *
     * <p>The file is renamed with {@code .imported} appended, never deleted, so a later start finds
     * nothing to import again. Only keys the defaults know are carried across.
     *
     * @param remap old key to current key, for keys that moved. Everything else carries across
     *             verbatim.
     */
    private static void importLegacy(
            ConfigBackend backend, Path legacy, String defaults,
            Map<String, String> remap) {
        // With no legacy file, nothing is archived or written; the caller still reloads.
        if (!Files.isRegularFile(legacy)) {
            return;
        }
        TomlFile file = TomlFile.read(legacy, defaults);
        Map<String, String> moved = new LinkedHashMap<>();
        // Remapping happens before the known-key filter, so a moved key is checked under its new
        // name.
        for (Map.Entry<String, String> entry : file.values().entrySet()) {
            moved.put(remap.getOrDefault(entry.getKey(), entry.getKey()), entry.getValue());
        }

        // Archive before writing, so the same file is never imported twice; if archiving fails nothing is written.
        Path archived = legacy.resolveSibling(legacy.getFileName() + ".imported");
        try {
            // REPLACE_EXISTING lets an archive left by an earlier import be overwritten.
            Files.move(legacy, archived, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException failed) {
            Constants.LOG.error("[MerlinLib] could not archive {}; it was not imported", legacy, failed);
            return;
        }

        // Keys the defaults do not declare are dropped; carried counts only the keys actually
        // written.
        Set<String> known = TomlFile.keysOf(defaults);
        int carried = 0;
        for (Map.Entry<String, String> entry : moved.entrySet()) {
            if (!known.contains(entry.getKey())) {
                continue;
            }
            backend.write(entry.getKey(), entry.getValue());
            carried++;
        }
        // Saved even when nothing was carried.
        backend.save();

        Constants.LOG.info("[MerlinLib] imported {} value(s) from {} into {}; the file was renamed to {}",
                carried, legacy.getFileName(), backend.name(), archived.getFileName());
    }

    public static ClientConfig client() {
        return client;
    }

    public static ServerConfig server() {
        return server;
    }

    public static Coefficients coefficients() {
        return coefficients;
    }

    public static List<ContentError> errors() {
        return errors;
    }
}
