// Stand-in for Fabric Loader's net.fabricmc.api.ClientModInitializer: the "client" entrypoint type.
package net.fabricmc.api;

/** Named under "entrypoints"/"client" in fabric.mod.json; the loader runs it once on a client. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
