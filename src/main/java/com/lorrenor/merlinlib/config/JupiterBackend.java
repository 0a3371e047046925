package com.lorrenor.merlinlib.config;

import com.lorrenor.merlinlib.Constants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLLoader;

/**
 * Moves {@code MerlinLib}'s configuration into JupiterConfig.
 *
 * <p>Only on a client with Jupiter installed; the legacy {@code .toml} files are
 * imported into the Jupiter settings once and then renamed.
 */
public final class JupiterBackend {

	private static final String PROBE = "com.iafenvoy.jupiter.ConfigManager";

	private JupiterBackend() {
	}

	/**
	 * Null means the .toml files stay in charge: not a client, Jupiter absent, or Jupiter failing.
	 */
	public static ConfigBackend create() {
		if (!onClient()) {
			return null;
		}

		if (!present()) {
			Constants.LOG.info("[MerlinLib] Jupiter is not installed; the configuration is kept"
					+ " in config/MerlinLib/client.toml and server.toml");
			return null;
		}

		try {
			ConfigBackend backend = JupiterSettings.open();
			// Client before server, so a key in both files ends up with the server file's value.
			importLegacy(backend, ClientConfig.path(), ClientConfig.defaults());
			importLegacy(backend, ServerConfig.path(), ServerConfig.defaults());
			Constants.LOG.info("[MerlinLib] the configuration is now owned by {}", backend.name());
			return backend;
		} catch (Throwable failure) {
			// Jupiter is present but unusable; the configuration stays in the
			// .toml files.
			Constants.LOG.warn("[MerlinLib] Jupiter is installed but its configuration could not"
					+ " be used; the configuration stays in config/MerlinLib/*.toml", failure);
			return null;
		}
	}

	/**
	 * Whether this is a physical client; Jupiter is only used there.
	 */
	private static boolean onClient() {
		try {
			// Outside a Forge loading context this may throw; that is treated as not a client.
			return FMLLoader.getDist().isClient();
		} catch (Throwable unavailable) {
			return false;
		}
	}

	private static boolean present() {
		try {
			Class.forName(PROBE, false, JupiterBackend.class.getClassLoader());
			return true;
		} catch (Throwable missing) {
			return false;
		}
	}

	/**
	 * Moves a legacy {@code .toml} into the new configuration, written through
	 * {@link ConfigBackend#write}.
	 *
	 * <p>The file is then renamed to {@code .toml.imported}, and <b>not
	 * deleted</b>. The rename is also what stops this running twice: only a file
	 * that still exists under its old name is imported.
	 */
	private static void importLegacy(ConfigBackend backend, Path file,
									 String defaults) {
		// A missing file, or one already renamed to .imported, makes this a no-op; that is what
		// makes repeated launches harmless.
		if (!Files.isRegularFile(file)) {
			return;
		}

		Map<String, String> legacy = TomlFile.read(file, defaults).values();
		for (Map.Entry<String, String> entry : legacy.entrySet()) {
			// Keys the Jupiter settings do not know are dropped by write with a debug log, not
			// kept.
			backend.write(entry.getKey(), entry.getValue());
		}
		// Saved before the rename, so a crash in between re-imports on the next launch instead of
		// losing values.
		backend.save();

		Path imported = file.resolveSibling(file.getFileName() + ".imported");
		try {
			// REPLACE_EXISTING lets a second import overwrite an older .imported copy rather than
			// fail.
			Files.move(file, imported, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException failure) {
			// Import succeeded; the rename failing only means the next launch
			// imports again.
			Constants.LOG.warn("[MerlinLib] could not rename {} after importing it", file, failure);
			return;
		}
		Constants.LOG.info("[MerlinLib] imported {} key(s) from {} into {}; the file is now {}",
				legacy.size(), file.getFileName(), backend.name(), imported.getFileName());
	}
}
