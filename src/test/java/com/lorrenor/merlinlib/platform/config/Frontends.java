package com.lorrenor.merlinlib.platform.config;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.config.ConfigManager;
import com.lorrenor.merlinlib.config.ConfigOptions;
import com.lorrenor.merlinlib.config.ConfigReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.stream.Collectors;

/** What the Cloth and Jupiter tests read back: the files, every option's value, the log. */
final class Frontends {

    private Frontends() {
    }

    /** Non-default values of several kinds in both files. */
    static void files() throws IOException {
        ConfigFiles.clean();
        ConfigFiles.write("client.toml", "[particles]\nlimit = 300\n[floating_text]\nbase_scale = 2.5\n"
                + "normal_color = \"0x80FF0000\"\n");
        ConfigFiles.write("server.toml", "[notices]\nenabled = false\n");
    }

    static String read(String name) {
        try {
            return ConfigFiles.read(name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every option, read through the client backend as its kind, one "key=value" per line. */
    static String values() {
        ConfigReader view = ConfigManager.clientBackend().view();
        return ConfigOptions.all().stream().map(o -> o.key() + "=" + switch (o.kind()) {
            case BOOL -> view.getBoolean(o.key(), o.defaultFlag());
            case INT -> view.getInt(o.key(), o.defaultInt(), (int) o.min(), (int) o.max());
            case DOUBLE -> view.getDouble(o.key(), o.defaultValue(), o.min(), o.max());
            case COLOR -> view.getColor(o.key(), (int) o.defaultValue());
            case TEXT -> view.getString(o.key(), o.text());
        }).collect(Collectors.joining("\n"));
    }

    static int limit() {
        return ConfigManager.clientBackend().view().getInt("particles.limit", -1, 1, 1_000_000);
    }
}
