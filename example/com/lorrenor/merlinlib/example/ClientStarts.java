/*
 * Each static method replays one loader's client start in process and hands a ClientConsole three
 * things: the command dispatcher it filled, a supplier of command sources, and a supplier of the
 * mod list's Config button. The order inside each start matters. The mod's client code runs first
 * so its listeners exist. The client-command event then fills a fresh dispatcher. join() installs
 * a LocalPlayer before the join event fires and before the console's constructor reads that
 * player's chat. The NeoForge start reuses NeoForgeStart for the common part, Fabric reads its
 * entrypoints from fabric.mod.json, and Forge calls MerlinClientSetup's handlers reflectively.
 */
package com.lorrenor.merlinlib.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrenor.merlinlib.client.MerlinClientSetup;
import com.mojang.brigadier.CommandDispatcher;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/** The client starts: each plays its loader's client part, joins a world and returns the client console. */
final class ClientStarts {

    private ClientStarts() {
    }

    /** NeoForge on a client: the mod start (with the client @Mod class), the client commands, the join. */
    static ExampleHost.Session neoForge(Path config) throws ReflectiveOperationException {
        // Only the setup this performs is kept: the container in ModList, the constructed @Mod
        // classes and the loaded configs. The server session it returns is dropped in favour of
        // the client console.
        NeoForgeStart.start(config, true);
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Listeners registered during the @Mod construction above receive this and add their
        // client commands to the fresh dispatcher.
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        // join() runs as the argument, so the player already exists when LoggingIn listeners run.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(join()));
        // The container was added by NeoForgeStart.start under the @Mod id, so this lookup fails
        // with NoSuchElementException if that id is not "merlinlib".
        ModContainer container = ModList.get().getModContainerById("merlinlib").orElseThrow();
        // Every command gets a new entity-less source, so the successes and failures the console
        // prints belong to that one command. The Config button extension is looked up on each
        // "modlist", and the factory is given the container and the parent screen.
        return new ClientConsole<>(dispatcher, () -> new CommandSourceStack(null), () -> container
                .getCustomExtension(IConfigScreenFactory.class).map(factory -> parent -> factory.createScreen(container, parent)));
    }

    /** Fabric: the "client" entrypoints of fabric.mod.json, the command registration callback, the join event. */
    static ExampleHost.Session fabric() throws Exception {
        JsonObject mod;
        try (Reader in = new InputStreamReader(ClientStarts.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        // Each class named in the "client" array is built through its public no-argument
        // constructor and initialised, in file order.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // The invoker calls every registered callback with this dispatcher; the build context has
        // no registries passed to it.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, CommandBuildContext.simple(HolderLookup.Provider.create()));
        join();
        // The player is installed first so JOIN listeners can reach it through Minecraft. This
        // event takes no player, which is why join()'s result is dropped here.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new ClientPacketListener(), new PacketSender() { }, Minecraft.getInstance());
        // The method reference implements the source's one abstract method; this is not a
        // CommandSourceStack, so the console prints no success or failure lines for Fabric
        // commands, only chat.
        FabricClientCommandSource source = Minecraft::getInstance;
        // The Fabric start reports no Config button, so "modlist" prints the absence message.
        return new ClientConsole<>(dispatcher, () -> source, Optional::empty);
    }

    /** Forge: the client setup (MOD-bus @SubscribeEvent handler, queued work), the configs, commands and join. */
    static ExampleHost.Session forge(Path config) throws ReflectiveOperationException {
        // The dist is set before any handler runs, so code checking it sees a client.
        FMLLoader.setDist(Dist.CLIENT);
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        Mod.EventBusSubscriber subscriber = MerlinClientSetup.class.getAnnotation(Mod.EventBusSubscriber.class);
        // Handlers run only when the annotation puts them on the MOD bus for the CLIENT dist, as
        // Forge would.
        if (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
            for (Method handler : MerlinClientSetup.class.getMethods()) {
                // Every public @SubscribeEvent method whose first parameter is FMLClientSetupEvent
                // is invoked statically with the same event.
                if (handler.isAnnotationPresent(SubscribeEvent.class) && handler.getParameterTypes()[0] == FMLClientSetupEvent.class) {
                    handler.invoke(null, setup);
                }
            }
        }
        try {
            // Work that handlers queued on the event runs only after all handlers have run.
            setup.runQueuedWork();
        } catch (RuntimeException | LinkageError failure) {
            // Forge would stop loading with an error screen; the console still starts, to show what is left.
            System.out.println("client setup failed: " + failure);
        }
        for (ModConfig registered : ModLoadingContext.get().getConfigs()) {
            // Each config registered during setup is read from the config folder.
            registered.load(config);
            System.out.println("config " + registered.getType() + " loaded from " + registered.getFullPath());
        }
        System.out.println("mod list Config button: " + (ModLoadingContext.get()
                .getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).isPresent() ? "registered" : "none"));
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RegisterClientCommandsEvent(dispatcher));
        // This mirrors the NeoForge start but uses Forge's bus and event classes.
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingIn(join()));
        // The extension point is queried on each "modlist", and the factory's function gets the
        // Minecraft instance and the parent screen.
        return new ClientConsole<>(dispatcher, () -> new CommandSourceStack(null), () -> ModLoadingContext.get()
                .getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                .map(factory -> parent -> factory.screenFunction().apply(Minecraft.getInstance(), parent)));
    }

    /** The client's player joins a world. */
    private static LocalPlayer join() {
        // The assignment both sets Minecraft's player and yields it, so callers can pass it to a
        // join event.
        return Minecraft.getInstance().player = new LocalPlayer(new Level(true));
    }
}
