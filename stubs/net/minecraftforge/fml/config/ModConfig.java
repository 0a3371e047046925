// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig: only what MerlinLib calls, plus the host's load.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;

/** A registered config: its type, its spec and the file it is kept in. */
public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;
    private Path fullPath;

    public ModConfig(Type type, ForgeConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    /** The file it was last loaded from, or null. */
    public Path getFullPath() {
        return fullPath;
    }

    /** For the host (Forge's config tracker): loads {@code folder/<file name>} into the spec; call again to reload. */
    public void load(Path folder) {
        Path file = folder.resolve(fileName);
        spec.load(file);
        fullPath = file;
    }
}
