// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager: only what MerlinLib calls.
package net.minecraft.server.packs.resources;

import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.resources.Identifier;

/** Finds the data resource ns:path at data/ns/path (the id's path is used as it is). */
public interface ResourceManager {
    Optional<Resource> getResource(Identifier id);

    private static String location(Identifier id) {
        return "data/" + id.getNamespace() + "/" + id.getPath();
    }

    /** Resources on the class path. */
    static ResourceManager fromClassPath() {
        return id -> Optional.ofNullable(ResourceManager.class.getClassLoader().getResource(location(id)))
                .map(Resource::new);
    }

    /** Resources in a data pack folder (the one holding data/). */
    static ResourceManager fromFolder(Path root) {
        return id -> {
            Path file = root.resolve(location(id));
            if (!Files.isRegularFile(file)) return Optional.empty();
            try {
                return Optional.of(new Resource(file.toUri().toURL()));
            } catch (MalformedURLException e) {
                throw new UncheckedIOException(e);
            }
        };
    }
}
