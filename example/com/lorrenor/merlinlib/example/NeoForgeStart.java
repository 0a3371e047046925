/*
 * This class runs NeoForge's part of a start. The static start follows the loader's order: it
 * builds a mod bus filtered to IModBusEvent, adds a ModContainer to ModList, and constructs each
 * @Mod class whose dist includes the side. It then posts the creative-tab registration, loads the
 * container's configs, fills a new instance's dispatcher through RegisterCommandsEvent, and builds
 * every tab's contents. It also calls the public API as another mod would. The returned instance
 * keeps the dispatcher and one ServerPlayer for the whole session. handle runs each line as that
 * player, or with no entity.
 */
package com.lorrenor.merlinlib.example;

import com.lorrenor.merlinlib.MerlinLibNeoForge;
import com.lorrenor.merlinlib.api.MerlinApi;
import com.lorrenor.merlinlib.api.NoticeMode;
import com.lorrenor.merlinlib.client.MerlinLibNeoForgeClient;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.effect.LayeredEffect;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * NeoForge's part (the dedicated server start, and the common part of the client start): constructs the
 * {@code @Mod} classes with the mod bus and container, registers the creative tabs, loads each registered
 * config and posts the events, then runs typed commands through the server's dispatcher as a player in a level.
 */
final class NeoForgeStart implements ExampleHost.Session {

    /**
     * This is filled by RegisterCommandsEvent listeners in start and used by handle for every
     * line.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /**
     * One player lives through the session, so effects a command applies are still listed after
     * later lines.
     */
    private final ServerPlayer player =
            new ServerPlayer(new ServerLevel(new MinecraftServer(ResourceManager.fromClassPath())));

    private NeoForgeStart() {
    }

    /** On a client ({@code client}) the mod's client-only {@code @Mod} class is constructed too. */
    static NeoForgeStart start(Path configFolder, boolean client) throws ReflectiveOperationException {
        // The mod bus and container (known to ModList), then each @Mod class of the mod for this side, through
        // its constructor's (IEventBus, ModContainer, Dist) parameters.
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        // The container's id comes from the main class's @Mod value, so it matches what the mod's
        // own code expects.
        String modId = MerlinLibNeoForge.class.getAnnotation(Mod.class).value();
        ModContainer container = ModList.get().add(new ModContainer(modId, modBus));
        Dist side = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        // The common class is constructed before the client one, so the client constructor runs
        // after everything the common one registered.
        for (Class<?> modClass : List.of(MerlinLibNeoForge.class, MerlinLibNeoForgeClient.class)) {
            if (!Arrays.asList(modClass.getAnnotation(Mod.class).dist()).contains(side)) continue;
            // The first public constructor gets arguments matched by type. For example,
            // (IEventBus, ModContainer, Dist) receives (modBus, container, side), and any other
            // parameter type receives the side.
            Constructor<?> constructor = modClass.getConstructors()[0];
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? modBus : type == ModContainer.class ? container : side).toArray());
        }
        // This must come before the tab loop, because that loop only sees tabs added to
        // BuiltInRegistries.CREATIVE_MODE_TAB by this event's listeners.
        modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));

        // Only configs registered during construction are here. Each is loaded from the folder,
        // and then Loading is posted so listeners see the loaded values.
        for (ModConfig config : container.getConfigs()) {
            config.load(configFolder);
            modBus.post(new ModConfigEvent.Loading(config));
            System.out.println("config " + config.getType() + " loaded from " + config.getFullPath());
        }
        System.out.println("particles.limit read by ConfigManager's client view: "
                + ConfigManager.clientBackend().view().getInt("particles.limit", -1, 1, 1_000_000));

        // The only registry this provider offers is the three enchantments below; it backs both
        // the command context and the tab display parameters.
        HolderLookup.Provider registries = HolderLookup.Provider.create(enchantments());
        NeoForgeStart host = new NeoForgeStart();
        // Command listeners sit on the game bus, NeoForge.EVENT_BUS, not on the mod bus, and they
        // are told this is a dedicated server.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(host.dispatcher, Commands.CommandSelection.DEDICATED,
                CommandBuildContext.simple(registries)));

        for (Identifier id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id);
            // post returns the same event after every listener has run, so the entries read below
            // are the finished contents.
            BuildCreativeModeTabContentsEvent event = modBus.post(new BuildCreativeModeTabContentsEvent(tab,
                    ResourceKey.create(Registries.CREATIVE_MODE_TAB, id), new CreativeModeTab.ItemDisplayParameters(registries)));
            System.out.println("creative tab " + id + " \"" + tab.getDisplayName().getString() + "\" received "
                    + event.getParentEntries().size() + " stack(s), " + event.getSearchEntries().size() + " for search:");
            event.getParentEntries().forEach(stack -> System.out.println("  " + describe(stack)));
        }

        // Another mod's calls into the API: "bleed", shown as the vanilla wither effect ...
        LayeredEffect bleed = new LayeredEffect(200, 5);
        // The display holder's key is minecraft:wither, which id() prints for any effect instance
        // carrying that holder.
        bleed.bindDisplay(new Holder.Reference<>(
                ResourceKey.create(Registries.MOB_EFFECT, Identifier.withDefaultNamespace("wither")), new MobEffect()));
        LayeredEffect.register("bleed", bleed);
        // ... and its join notice, with its own switch in /merlinlib notices.
        MerlinApi.notices().register(Identifier.fromNamespaceAndPath("examplemod", "welcome"), NoticeMode.ONCE_PER_SAVE,
                Component.literal("Example Mod: welcome!"), true);
        // The client start prints its own ready line from ClientConsole instead.
        if (!client) System.out.println("ready: type commands (\"console <command>\" runs one with no player)");
        return host;
    }

    /** Runs one command as the player (or, after "console ", with no player) and prints what came back. */
    @Override
    public void handle(String line) {
        // Only "console " with a trailing space switches to the entity-less source, so a bare
        // "console" is run as an ordinary command.
        boolean console = line.startsWith("console ");
        String command = console ? line.substring("console ".length()).strip() : line;
        // The slash is stripped after the prefix, so "console /merlinlib notices" runs "merlinlib
        // notices" with no player.
        if (command.startsWith("/")) command = command.substring(1);
        // A fresh source per line keeps the printed successes and failures to this command alone.
        CommandSourceStack source = new CommandSourceStack(console ? null : player);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            System.out.println("  " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("  An unexpected error occurred trying to execute that command: " + e);
        }
        // This runs even after an exception, printing whatever the source collected before it.
        source.successes().forEach(message -> System.out.println("  " + message.getString()));
        source.failures().forEach(message -> System.out.println("  [failure] " + message.getString()));
        // The effect list is shown only for player runs, since console runs have no entity.
        if (!console) {
            String effects = player.getActiveEffects().stream().map(NeoForgeStart::describe).collect(Collectors.joining(", "));
            System.out.println("  player effects: " + (effects.isEmpty() ? "none" : effects));
        }
    }

    private static HolderLookup.RegistryLookup<Enchantment> enchantments() {
        // Three enchantments make up the whole lookup, so enchanted books can only carry these.
        return HolderLookup.RegistryLookup.of(Registries.ENCHANTMENT,
                enchantment("sharpness", "Sharpness", 10, 5),
                enchantment("unbreaking", "Unbreaking", 5, 3),
                enchantment("mending", "Mending", 2, 1));
    }

    private static Holder.Reference<Enchantment> enchantment(String path, String name, int weight, int maxLevel) {
        // The key is minecraft:<path>, and the enchantment gets the given weight and maximum level
        // with two empty sets.
        return new Holder.Reference<>(ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(path)),
                new Enchantment(Component.literal(name), weight, maxLevel, Set.of(), Set.of()));
    }

    private static String describe(ItemStack stack) {
        ItemEnchantments stored = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        // A stack with no enchantments prints just "item". A book with sharpness 5 and mending 1
        // prints "enchanted book minecraft:sharpness 5, minecraft:mending 1", because each entry
        // starts with a space and entries are joined by a comma.
        return (stack.is(Items.ENCHANTED_BOOK) ? "enchanted book" : "item") + stored.keySet().stream()
                .map(e -> " " + id(e) + " " + stored.getLevel(e)).collect(Collectors.joining(","));
    }

    private static String describe(MobEffectInstance effect) {
        // For example, this gives "minecraft:wither (amplifier 0, 100 ticks)".
        return id(effect.getEffect()) + " (amplifier " + effect.getAmplifier() + ", " + effect.getDuration() + " ticks)";
    }

    private static String id(Holder<?> holder) {
        // A holder without a resource key, such as a direct holder, prints "?".
        return holder.unwrapKey().map(key -> key.identifier().toString()).orElse("?");
    }
}
