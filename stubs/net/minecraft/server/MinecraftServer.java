// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: only what MerlinLib calls.
package net.minecraft.server;

import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Holds only a resource manager, unlike the game's server.
 */
public class MinecraftServer {
    private final ResourceManager resourceManager;

    public MinecraftServer(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
