package com.lorrenor.merlinlib.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.neoforged.fml.ModList;

/**
 * The host example: plays the loader's part for one start, then runs each line typed on standard input
 * until EOF. Usage: {@code <start> [--mods a,b]}; {@code --mods} names the optional mods installed (the others
 * are absent: the start runs in a {@link HiddenMods} world). Config files go under ./config.
 */
public final class ExampleHost {

    static final List<String> STARTS = List.of("neoforge", "neoforge-client", "fabric", "forge");

    /** A started loader: runs one typed line and prints what came back. */
    public interface Session {
        void handle(String line);
    }

    static {
        // A loader sets up logging: the event bus logs through Log4j's API, whose simple logger is enough here.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0 || !STARTS.contains(args[0])) {
            System.err.println("usage: <start> [--mods a,b]   (start: " + String.join(", ", STARTS) + "; optional mods: "
                    + String.join(", ", HiddenMods.PACKAGES.keySet()) + ")");
            System.exit(2);
        }
        Set<String> mods = new LinkedHashSet<>();
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--mods") && i + 1 < args.length) {
                mods.addAll(Arrays.asList(args[++i].split(",")));
            } else if (args[i].startsWith("--mods=")) {
                mods.addAll(Arrays.asList(args[i].substring("--mods=".length()).split(",")));
            } else {
                System.err.println("unknown option: " + args[i]);
                System.exit(2);
            }
        }
        mods.removeIf(String::isBlank);
        HiddenMods.run(mods, ExampleHost.class.getName(), "run", args[0], mods);
    }

    /** In the start's class world: starts, then runs standard input's lines until EOF. */
    static void run(String start, Set<String> mods) throws Exception {
        Session session = start(start, mods, Path.of("config"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            session.handle(line);
        }
    }

    /**
     * Plays the loader's part for the start with those optional mods installed (the loaders are told their ids;
     * call it inside {@link HiddenMods#run} so the others are absent) and returns what runs the typed lines.
     */
    public static Session start(String start, Set<String> mods, Path config) throws Exception {
        mods.forEach(ModList.get()::add);
        Set<String> fabricMods = new LinkedHashSet<>(mods);
        fabricMods.add("merlinlib");
        FabricLoader.getInstance().setLoadedMods(fabricMods);
        FabricLoader.getInstance().setConfigDir(config);
        System.out.println("start " + start + ", optional mods installed: " + (mods.isEmpty() ? "none" : mods));
        return switch (start) {
            case "neoforge" -> NeoForgeStart.start(config, false);
            case "neoforge-client" -> ClientStarts.neoForge(config);
            case "fabric" -> ClientStarts.fabric();
            case "forge" -> ClientStarts.forge(config);
            default -> throw new IllegalArgumentException("unknown start: " + start + " (known: " + STARTS + ")");
        };
    }
}
