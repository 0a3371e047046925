// Stand-in for NeoForge's net.neoforged.fml.config.ModConfig: only what MerlinLib calls, plus the host's load.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;

/** A registered config: its type, its spec and the file it is kept in. */
public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        /** The file name part: "common", "client", "server". */
        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;
    private final String fileName;
    private Path fullPath;

    public ModConfig(Type type, ModConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return modId;
    }

    public String getFileName() {
        return fileName;
    }

    /** The file the config was last loaded from, or null before it is loaded. */
    public Path getFullPath() {
        return fullPath;
    }

    /**
     * For the host (NeoForge's config tracker does this): loads {@code folder/<file name>} into the spec,
     * creating it with the defaults when missing and correcting invalid values. Call again to reload.
     */
    public void load(Path folder) {
        Path file = folder.resolve(fileName);
        spec.load(file);
        fullPath = file;
    }
}
