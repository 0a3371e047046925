/*
 * Drives MerlinLib's NeoForge start through the events NeoForge posts and checks what they
 * produce. The start runs once, on a mod bus and container shared by all tests; each test then
 * posts its events and reads the outcome in the config specs, the command tree or the creative
 * tab. Config tests load TOML files from a per-test temporary folder, command tests build a fresh
 * dispatcher through the NeoForge bus, and tab tests post content events over a lookup of three
 * enchantments.
 */
package com.lorrenor.merlinlib;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.effect.LayeredEffect;
import com.lorrenor.merlinlib.notice.NoticeRegistry;
import com.lorrenor.merlinlib.tools.MerlinCreativeEntries;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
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
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The NeoForge start as NeoForge runs it: mod bus and container, config events, commands, the creative tab. */
class MerlinLibNeoForgeTest {

    /**
     * Mod bus that only accepts events marked IModBusEvent; commands go through NeoForge.EVENT_BUS
     * instead.
     */
    static final IEventBus BUS = BusBuilder.builder().markerType(IModBusEvent.class).build();
    /**
     * Container with id merlinlib; the first test reads the configs the start registered on it.
     */
    static final ModContainer CONTAINER = new ModContainer("merlinlib", BUS);
    /**
     * Maximum levels 5, 3 and 1 are the levels the tab books must carry.
     */
    static final Holder.Reference<Enchantment> SHARPNESS = enchantment("sharpness", 5);
    static final Holder.Reference<Enchantment> UNBREAKING = enchantment("unbreaking", 3);
    static final Holder.Reference<Enchantment> MENDING = enchantment("mending", 1);
    /**
     * The lookup lists sharpness, unbreaking, mending in that order, which is the order the tab
     * test expects for new books.
     */
    static final HolderLookup.Provider REGISTRIES = HolderLookup.Provider.create(
            HolderLookup.RegistryLookup.of(Registries.ENCHANTMENT, SHARPNESS, UNBREAKING, MENDING));

    /**
     * A new empty folder per test; the specs load from here, not from the config tree that clean
     * wipes.
     */
    @TempDir
    Path configFolder;

    @BeforeAll
    static void start() throws Exception {
        // Clean first, then build the mod entry once; every test reads what its constructor left
        // on BUS, CONTAINER and the NeoForge bus.
        ConfigFiles.clean();
        new MerlinLibNeoForge(BUS, CONTAINER);
    }

    @Test
    void startRegistersBothSpecsAndTheirLoadingAdoptsTheBackends() throws Exception {
        List<ModConfig> configs = CONTAINER.getConfigs();
        // Client spec first, then common, so index 0 and 1 below pick them.
        assertEquals(List.of(ModConfig.Type.CLIENT, ModConfig.Type.COMMON),
                configs.stream().map(ModConfig::getType).toList());
        ModConfig client = configs.get(0);
        ModConfig common = configs.get(1);
        Path clientFile = Files.writeString(configFolder.resolve("merlinlib-client.toml"), "[particles]\nlimit = 64\n");
        Path commonFile = Files.writeString(configFolder.resolve("merlinlib-common.toml"), "[notices]\nenabled = false\n");

        // Load before posting Loading, the order NeoForge uses; the listener adopts the loaded
        // backend on Loading.
        client.load(configFolder);
        BUS.post(new ModConfigEvent.Loading(client));
        common.load(configFolder);
        BUS.post(new ModConfigEvent.Loading(common));
        // 64 rather than the -1 fallback shows the file's value reached the client backend.
        assertEquals(64, ConfigManager.clientBackend().view().getInt("particles.limit", -1, 1, 1_000_000));
        assertFalse(ConfigManager.server().noticesEnabled(), "the shared spec answers the server reads");

        // Rewrite, reload, then post Reloading: the answer flips to true only if the listener
        // reads again.
        Files.writeString(commonFile, "[notices]\nenabled = true\n");
        common.load(configFolder);
        BUS.post(new ModConfigEvent.Reloading(common));
        assertTrue(ConfigManager.server().noticesEnabled(), "a reload re-adopts the backend and reads again");

        // The save goes through the backend adopted above, so it lands in the file loaded at the
        // start of the test.
        ConfigManager.saveClient(Map.of("particles.limit", "256"));
        assertTrue(Files.readString(clientFile).contains("limit = 256"), Files.readString(clientFile));

        assertTrue(NoticeRegistry.codeNotices().stream()
                .anyMatch(notice -> notice.id().equals(Identifier.fromNamespaceAndPath("merlinlib", "config_ui"))),
                "MerlinLib's own notice is registered by the start");
    }

    @Test
    void layersCommandPushesLayersAndMirrorsThemAsTheVanillaEffect() throws Exception {
        Holder.Reference<MobEffect> wither = new Holder.Reference<>(
                ResourceKey.create(Registries.MOB_EFFECT, Identifier.withDefaultNamespace("wither")), new MobEffect());
        LayeredEffect bleed = new LayeredEffect(200, 5);
        bleed.bindDisplay(wither);
        LayeredEffect.register("bleed", bleed);
        ServerPlayer player = player();
        CommandSourceStack source = new CommandSourceStack(player);

        // Three layers for thirty seconds; the command returns the layer count, 3.
        assertEquals(3, commands().execute("merlinlib layers bleed 3 30", source));

        assertEquals(List.of("bleed now has 3 layer(s) for 30 second(s)."), texts(source.successes()));
        assertEquals(List.of(), source.failures());
        MobEffectInstance shown = player.getEffect(wither);
        // Amplifier is layers minus one, so 3 layers show as 2.
        assertEquals(2, shown.getAmplifier());
        // Thirty seconds at 20 ticks per second gives 600.
        assertEquals(600, shown.getDuration());
        assertEquals(3, bleed.count(player));
        // Draining all three layers returns their summed ticks: 3 × 600 = 1800.
        assertEquals(3 * 600, bleed.drain(player, 3), "every layer lasts 600 ticks");
    }

    @Test
    void layersCommandFailures() {
        LayeredEffect unbound = new LayeredEffect(200, 5);
        LayeredEffect.register("unbound", unbound);
        LayeredEffect.register("bleed", new LayeredEffect(200, 5));
        CommandDispatcher<CommandSourceStack> commands = commands();
        ServerPlayer player = player();

        CommandSourceStack unknown = run(commands, "merlinlib layers frost 3 30", new CommandSourceStack(player));
        assertEquals(List.of("No layered effect is registered as frost."), texts(unknown.failures()));
        // A registered effect with no bound display gets the same message as an unknown name.
        CommandSourceStack noDisplay = run(commands, "merlinlib layers unbound 3 30", new CommandSourceStack(player));
        assertEquals(List.of("No layered effect is registered as unbound."), texts(noDisplay.failures()));
        assertEquals(0, unbound.count(player), "nothing is pushed without a display");
        // A source with no player stands for the console.
        CommandSourceStack console = run(commands, "merlinlib layers bleed 3 30", new CommandSourceStack(null));
        assertEquals(List.of("Only a player can receive layers."), texts(console.failures()));
        // None of the failing runs reports a success.
        for (CommandSourceStack source : List.of(unknown, noDisplay, console)) {
            assertEquals(List.of(), source.successes());
        }

        // The parse fails before any handler runs, so this throws instead of reporting a failure;
        // position 23 is where "three" starts, after "merlinlib layers bleed ".
        CommandSyntaxException malformed = assertThrows(CommandSyntaxException.class,
                () -> commands.execute("merlinlib layers bleed three 30", new CommandSourceStack(player)));
        assertEquals("Expected integer at position 23: ...ers bleed <--[HERE]", malformed.getMessage());
    }

    @Test
    void merlinTabGetsOneMaxLevelBookPerEnchantmentInRegistryOrderWithoutDuplicates() {
        // Posting RegisterEvent puts the tab into the creative-tab registry so it can be looked up
        // by key.
        BUS.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(MerlinCreativeEntries.TAB.identifier());
        assertEquals("Merlin", tab.getDisplayName().getString());
        BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab, MerlinCreativeEntries.TAB,
                new CreativeModeTab.ItemDisplayParameters(REGISTRIES));
        // Unbreaking 3 is already in the parent tab before the listener runs; PARENT_TAB_ONLY
        // keeps it out of search.
        event.accept(EnchantmentHelper.createBook(new EnchantmentInstance(UNBREAKING, 3)),
                CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);

        BUS.post(event);

        // The existing book stays first and is not added again; the rest follow in lookup order,
        // which search entries (sharpness 5, mending 1) also show.
        assertEquals(List.of("unbreaking 3", "sharpness 5", "mending 1"), books(event.getParentEntries()));
        assertEquals(List.of("sharpness 5", "mending 1"), books(event.getSearchEntries()));
    }

    @Test
    void anotherTabGetsNoBooks() {
        // A null tab with another key: the listener must add nothing, judging only by the key.
        BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(null,
                ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("combat")),
                new CreativeModeTab.ItemDisplayParameters(REGISTRIES));

        BUS.post(event);

        assertEquals(0, event.getParentEntries().size());
        assertEquals(0, event.getSearchEntries().size());
    }

    /**
     * A new dispatcher per call, filled by posting RegisterCommandsEvent with dedicated selection
     * and a build context over REGISTRIES.
     */
    private static CommandDispatcher<CommandSourceStack> commands() {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, Commands.CommandSelection.DEDICATED,
                CommandBuildContext.simple(REGISTRIES)));
        return dispatcher;
    }

    private static CommandSourceStack run(CommandDispatcher<CommandSourceStack> commands, String line,
                                          CommandSourceStack source) {
        // Handled failures report to the source and return 0 instead of throwing.
        assertDoesNotThrow(() -> assertEquals(0, commands.execute(line, source)), line);
        return source;
    }

    private static ServerPlayer player() {
        return new ServerPlayer(new ServerLevel(new MinecraftServer(ResourceManager.fromClassPath())));
    }

    private static List<String> texts(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    /** Each stack as "enchantment level" of a book's stored enchantments. */
    private static List<String> books(Collection<ItemStack> stacks) {
        // Every stack must be an enchanted book; its stored enchantments are read and formatted as
        // "path level", joined by ", " when a book holds more than one.
        return stacks.stream().map(stack -> {
            assertTrue(stack.is(Items.ENCHANTED_BOOK));
            ItemEnchantments stored = EnchantmentHelper.getEnchantmentsForCrafting(stack);
            return stored.keySet().stream().map(e -> e.unwrapKey().orElseThrow().identifier().getPath()
                    + " " + stored.getLevel(e)).collect(Collectors.joining(", "));
        }).toList();
    }

    /**
     * Weight 1 and empty item and exclusion sets; only the path and maximum level matter to the
     * tests.
     */
    private static Holder.Reference<Enchantment> enchantment(String path, int maxLevel) {
        return new Holder.Reference<>(ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(path)),
                new Enchantment(Component.translatable("enchantment.minecraft." + path), 1, maxLevel, Set.of(), Set.of()));
    }
}
