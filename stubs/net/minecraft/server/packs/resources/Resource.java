// Stand-in for Minecraft's net.minecraft.server.packs.resources.Resource: only what MerlinLib calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Wraps only a URL; the game's Resource also knows its pack.
 */
public class Resource {
    private final URL location;

    public Resource(URL location) {
        this.location = location;
    }

    public InputStream open() throws IOException {
        return location.openStream();
    }
}
