/*
 * Drives both config sides from the OptionSpec catalogue. template writes the commented TOML text
 * a side's file starts from. readAll pulls every option of one side through a ConfigReader with
 * its default and range. The client flag picks the side in both, so a file and its reads cover the
 * same options.
 */
package com.lorrenor.merlinlib.config;

import java.util.HashMap;
import java.util.Map;

/**
 * What the client and server files share: the defaults template of a side's options, and the
 * typed read of every option through a reader, which records each bad value as an error.
 */
final class ConfigSide {

    private ConfigSide() {
    }

    static String template(boolean client, String title) {
        StringBuilder out = new StringBuilder("# ").append(title).append('\n')
                .append("# A value that cannot be read, or lies outside its range, falls back to its default.\n");
        for (OptionSpec.Section section : OptionSpec.sections()) {
            // Sections of the other side are skipped, so each template holds only its own options.
            if (section.onClient() != client) continue;
            out.append("\n[").append(section.id()).append("]\n");
            for (OptionSpec spec : OptionSpec.bySection().get(section.id())) {
                switch (spec.kind()) {
                    case BOOLEAN -> out.append(spec.name()).append(" = ").append(spec.booleanDefault());
                    // Integer ranges print as ints. For min 0, max 20 and default 5, this writes
                    // "# Range: 0 ~ 20" and then "name = 5".
                    case INTEGER -> out.append("# Range: ").append((int) spec.min()).append(" ~ ")
                            .append((int) spec.max()).append('\n')
                            .append(spec.name()).append(" = ").append(spec.intDefault());
                    case DOUBLE -> out.append("# Range: ").append(spec.min()).append(" ~ ").append(spec.max())
                            .append('\n').append(spec.name()).append(" = ").append(spec.doubleDefault());
                    // Text defaults are quoted so the reader takes them as strings.
                    case TEXT -> out.append(spec.name()).append(" = \"").append(spec.textDefault()).append('"');
                }
                // Ends each option's value line; a range comment's line ends inside its case.
                out.append('\n');
            }
        }
        return out.toString();
    }

    /** Every option of the side, read through the reader, by key. */
    static Map<String, Object> readAll(ConfigReader reader, boolean client) {
        Map<String, Object> values = new HashMap<>();
        for (OptionSpec spec : OptionSpec.all()) {
            if (OptionSpec.onClient(spec.section()) != client) continue;
            String key = spec.key();
            ConfigOptions.Option option = ConfigOptions.find(key);
            // Values are boxed by kind (Boolean, Integer, Double, or String or Integer for text),
            // and callers cast them back by key.
            values.put(key, switch (spec.kind()) {
                case BOOLEAN -> reader.getBoolean(key, spec.booleanDefault());
                case INTEGER -> reader.getInt(key, spec.intDefault(), (int) spec.min(), (int) spec.max());
                case DOUBLE -> reader.getDouble(key, spec.doubleDefault(), spec.min(), spec.max());
                // A TEXT option that ConfigOptions lists as a colour is read as a colour int with
                // that option's default. Any other, including a key ConfigOptions does not know,
                // is read as a string.
                case TEXT -> option != null && option.kind() == ConfigOptions.Kind.COLOR
                        ? reader.getColor(key, (int) option.defaultValue())
                        : reader.getString(key, spec.textDefault());
            });
        }
        return values;
    }
}
