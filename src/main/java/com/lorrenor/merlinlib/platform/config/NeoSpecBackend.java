/*
 * Builds two NeoForge configuration specs, one for client settings and one for server settings,
 * and records every value holder in a per-side map keyed by "section.key". Reads go through a
 * SplitReader that pairs a client SpecReader with a server SpecReader and uses SERVER_SECTIONS to
 * send server sections to the server one. Writes arrive as strings, are tried against both maps,
 * and are parsed by the holder's default type. Until a spec reports loaded, writes to it are
 * dropped, saving skips it and reads return declared defaults. Legacy import copies old TOML
 * values into each loaded spec, saves, then renames the old file.
 */
package com.lorrenor.merlinlib.platform.config;

import com.lorrenor.merlinlib.Constants;
import com.lorrenor.merlinlib.config.ClientConfig;
import com.lorrenor.merlinlib.config.ConfigBackend;
import com.lorrenor.merlinlib.config.ConfigReader;
import com.lorrenor.merlinlib.config.ServerConfig;
import com.lorrenor.merlinlib.config.SplitReader;
import com.lorrenor.merlinlib.config.TomlFile;
import com.lorrenor.merlinlib.content.ContentError;
import com.lorrenor.merlinlib.util.MerlinColor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * MerlinLib's configuration backend on NeoForge: a {@link ModConfigSpec} per
 * side (client and server), shown in the in game configuration screen.
 *
 * <p>Server scoped sections are listed in {@code SERVER_SECTIONS} so that
 * {@link SplitReader} can route reads to the server spec.</p>
 *
 * <p>Migration: {@link #importLegacyFiles()} absorbs the old {@code .toml}
 * files through the shared {@link TomlFile} reader. NeoForge manages the new
 * file's comments and layout itself.</p>
 */
public final class NeoSpecBackend implements ConfigBackend {

    /** Sections belonging to the server side, used to route reads via {@link SplitReader}. */
    private static final java.util.Set<String> SERVER_SECTIONS =
        java.util.Set.of("security", "tools", "content", "notices");

    /**
     * Built once by create(); its isLoaded() state gates every write, save and legacy import for
     * the client side.
     */
    private final ModConfigSpec clientSpec;
    private final ModConfigSpec serverSpec;

    /** Live value holders, keyed by {@code "section.key"}, one map per side. */
    private final Map<String, ModConfigSpec.ConfigValue<?>> clientValues;
    /**
     * Filled as a LinkedHashMap, so importFile visits the server keys in declaration order.
     */
    private final Map<String, ModConfigSpec.ConfigValue<?>> serverValues;

    /** The view handed to code; routes reads to the spec matching their side. */
    private final ConfigReader view;

    /**
     * The maps passed in are the same instances the declare methods filled, and they are shared
     * with the SpecReaders, so reads and writes reach the same holders.
     */
    private NeoSpecBackend(ModConfigSpec client,
                           Map<String, ModConfigSpec.ConfigValue<?>> clientValues,
                           ModConfigSpec server,
                           Map<String, ModConfigSpec.ConfigValue<?>> serverValues) {
        this.clientSpec = client;
        this.clientValues = clientValues;
        this.serverSpec = server;
        this.serverValues = serverValues;
        // The client reader comes first and the server reader second; SERVER_SECTIONS tells
        // SplitReader which sections belong to the second.
        this.view = new SplitReader(
            new SpecReader(client, clientValues),
            new SpecReader(server, serverValues),
            SERVER_SECTIONS);
    }

    /** Build both specs from their declarations. */
    public static NeoSpecBackend create() {
        // Insertion order is kept so that iteration in importFile follows the order the values
        // were declared in.
        Map<String, ModConfigSpec.ConfigValue<?>> client = new LinkedHashMap<>();
        Map<String, ModConfigSpec.ConfigValue<?>> server = new LinkedHashMap<>();
        // declareClient fills the map as a side effect before it returns the built spec, so the
        // map is complete when the constructor hands it to the readers.
        ModConfigSpec clientSpec = declareClient(client);
        ModConfigSpec serverSpec = declareServer(server);
        return new NeoSpecBackend(clientSpec, client, serverSpec, server);
    }

    public ModConfigSpec clientSpec() {
        return clientSpec;
    }

    public ModConfigSpec serverSpec() {
        return serverSpec;
    }

    /** Remember a holder under its stable {@code section.key} name, then return it. */
    private static <V extends ModConfigSpec.ConfigValue<?>> V keep(
            Map<String, ModConfigSpec.ConfigValue<?>> values, String section, String key, V holder) {
        // Builds the lookup key used by write and SpecReader.raw; for example "hud" and
        // "crosshair_damage" give "hud.crosshair_damage". A repeated section and key would replace
        // the earlier holder.
        values.put(section + "." + key, holder);
        return holder;
    }

    /** The translation key a value takes in the configuration screen. */
    private static String translation(String section, String key) {
        // For example, section "hud" and key "collapse_threshold" give
        // "merlinlib.configuration.hud.collapse_threshold".
        return "merlinlib.configuration." + section + "." + key;
    }

    /** Attach a comment in both English and Chinese. */
    private static void comment(ModConfigSpec.Builder builder, String english, String chinese) {
        // The builder attaches this pending comment to the next value defined, so it must be
        // called right before the define it describes.
        builder.comment(english, chinese);
    }

    /** The client document: settings each player chooses for themselves. */
    private static ModConfigSpec declareClient(Map<String, ModConfigSpec.ConfigValue<?>> values) {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Every push opens a TOML section and is matched by a pop before the next section opens; a
        // missing pop would nest later values under this one.
        builder.push("general");
        comment(builder,
            "Show the join notices MerlinLib sends, including the one about the configuration screen. Takes effect on the next join.",
            "显示 MerlinLib 发出的进服提示，包括关于设置界面的那一条。下一次进入世界时生效。");
        // The translation key is set on the builder just before define, so it applies to that
        // value only; the returned holder is kept and also returned.
        keep(values, "general", "notice_enabled",
            builder.translation(translation("general", "notice_enabled")).define("notice_enabled", true));
        builder.pop();

        builder.push("hud");
        comment(builder,
            "Show the damage of the weapon you just used near the crosshair.",
            "在准星附近显示刚刚使用武器的伤害数字。");
        keep(values, "hud", "crosshair_damage",
            builder.translation(translation("hud", "crosshair_damage")).define("crosshair_damage", false));

        comment(builder,
            "How long the crosshair damage number stays on screen, in ticks.",
            "准星伤害数字在屏幕上停留多少 tick（20 tick 为 1 秒）。");
        keep(values, "hud", "crosshair_damage_ticks",
            builder.translation(translation("hud", "crosshair_damage_ticks")).defineInRange("crosshair_damage_ticks", 20, 1, 400));

        comment(builder,
            "Fold a very large health bar into one heart plus the current and maximum numbers.",
            "把超长血条折叠成一颗心加当前 / 最大数值显示。");
        keep(values, "hud", "collapse_enabled",
            builder.translation(translation("hud", "collapse_enabled")).define("collapse_enabled", true));

        comment(builder,
            "Health above which the bar folds. 99 keeps a normal player bar untouched.",
            "超过该生命值时血条才折叠；99 时普通玩家的血条不受影响。");
        // Default 99, allowed range 1 to 1,000,000.
        keep(values, "hud", "collapse_threshold",
            builder.translation(translation("hud", "collapse_threshold")).defineInRange("collapse_threshold", 99, 1, 1_000_000));

        comment(builder,
            "Move the armour row up so it sits on the folded health row.",
            "把护甲条上移到折叠后的血条那一行。");
        keep(values, "hud", "armour_auto_dodge",
            builder.translation(translation("hud", "armour_auto_dodge")).define("armour_auto_dodge", true));
        builder.pop();

        builder.push("floating_text");
        comment(builder,
            "Show damage numbers flying off a mob when it is hit.",
            "怪物被击中时在其身上飘出伤害数字。");
        keep(values, "floating_text", "enabled",
            builder.translation(translation("floating_text", "enabled")).define("enabled", false));

        comment(builder,
            "How long a damage number stays visible after a mob is hit, in ticks.",
            "伤害飘字在屏幕上停留多少 tick。");
        keep(values, "floating_text", "duration_ticks",
            builder.translation(translation("floating_text", "duration_ticks")).defineInRange("duration_ticks", 20, 1, 400));

        comment(builder,
            "Base scale of a damage number. Higher means larger text.",
            "伤害飘字的缩放，数值越大字越大。");
        keep(values, "floating_text", "base_scale",
            builder.translation(translation("floating_text", "base_scale")).defineInRange("base_scale", 1.0, 0.1, 8.0));

        comment(builder,
            "ARGB colour of a normal hit, written as a signed 32 bit number.",
            "普通命中的伤害颜色，写成 32 位有符号 ARGB 数值。");
        keep(values, "floating_text", "normal_color",
            builder.translation(translation("floating_text", "normal_color"))
                .defineInRange("normal_color", MerlinColor.WHITE, Integer.MIN_VALUE, Integer.MAX_VALUE));

        comment(builder,
            "ARGB colour of a critical hit, written as a signed 32 bit number.",
            "暴击命中的伤害颜色，写成 32 位有符号 ARGB 数值。");
        keep(values, "floating_text", "critical_color",
            builder.translation(translation("floating_text", "critical_color"))
                .defineInRange("critical_color", MerlinColor.ORANGE, Integer.MIN_VALUE, Integer.MAX_VALUE));

        comment(builder,
            "Upper bound on simultaneous damage numbers; the oldest one is dropped first.",
            "同时存在的伤害飘字上限，超出时先丢弃最早的一个。");
        // Default 32, range 1 to 512.
        keep(values, "floating_text", "max_concurrent",
            builder.translation(translation("floating_text", "max_concurrent")).defineInRange("max_concurrent", 32, 1, 512));
        builder.pop();

        builder.push("particles");
        comment(builder,
            "Cap how many particles this client draws, so a single huge hit cannot freeze it.",
            "限制本客户端每 1/20 秒绘制的粒子数量，避免一次超大伤害把客户端卡死。");
        keep(values, "particles", "limit_enabled",
            builder.translation(translation("particles", "limit_enabled")).define("limit_enabled", true));

        comment(builder,
            "How many particles may be drawn per 1/20 second.",
            "每 1/20 秒最多绘制多少个粒子。");
        // Default 512 per 1/20 second, range 1 to 1,000,000.
        keep(values, "particles", "limit",
            builder.translation(translation("particles", "limit")).defineInRange("limit", 512, 1, 1_000_000));
        builder.pop();

        builder.push("editor");
        comment(builder,
            "Allow the editor hotkey to open the item editor. Off by default, so the library can be installed without claiming a key.",
            "允许用快捷键打开物品编辑界面。默认关闭，安装本库不会自动占用按键。");
        keep(values, "editor", "hotkey_enabled",
            builder.translation(translation("editor", "hotkey_enabled")).define("hotkey_enabled", false));

        comment(builder,
            "Value change when a - or + button is clicked while holding shift.",
            "按住 Shift 点击 - / + 时的数值变化量。");
        keep(values, "editor", "shift_step",
            builder.translation(translation("editor", "shift_step")).defineInRange("shift_step", 10, 1, 100_000));

        comment(builder,
            "Value change per mouse wheel notch over a number field.",
            "在数值框上滚动一格滚轮的变化量。");
        keep(values, "editor", "scroll_step",
            builder.translation(translation("editor", "scroll_step")).defineInRange("scroll_step", 1, 1, 1_000));

        comment(builder,
            "Value change per mouse wheel notch while holding ctrl.",
            "按住 Ctrl 滚动一格滚轮的变化量。");
        keep(values, "editor", "scroll_step_fast",
            builder.translation(translation("editor", "scroll_step_fast")).defineInRange("scroll_step_fast", 10, 1, 100_000));
        builder.pop();

        builder.push("macros");
        comment(builder,
            "Enable the macro toolkit: the macro screen and running macros from their bound keys.",
            "启用指令宏：指令宏界面，以及用绑定键执行宏。");
        keep(values, "macros", "enabled",
            builder.translation(translation("macros", "enabled")).define("enabled", true));
        builder.pop();

        // Building fixes the structure; no further values can be added to this spec afterwards.
        return builder.build();
    }

    /** The server document: settings guarding shared tools and defining content. */
    private static ModConfigSpec declareServer(Map<String, ModConfigSpec.ConfigValue<?>> values) {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Every section pushed in this method appears in SERVER_SECTIONS; a new server section
        // must be added there too, or SplitReader will not route its reads to this spec.
        builder.push("security");
        comment(builder,
            "When true, only operators may use the testing toolkit.",
            "开启后只有 OP 可以使用测试工具集。");
        keep(values, "security", "restrict_tools_to_operators",
            builder.translation(translation("security", "restrict_tools_to_operators")).define("restrict_tools_to_operators", false));

        comment(builder,
            "Require command permission (operator) to open the item editor.",
            "打开物品编辑界面需要命令权限（OP）。");
        keep(values, "security", "editor_requires_permission",
            builder.translation(translation("security", "editor_requires_permission")).define("editor_requires_permission", true));

        comment(builder,
            "Require command permission (operator) to open the health editor.",
            "打开血量编辑器需要命令权限（OP）。");
        keep(values, "security", "health_editor_requires_permission",
            builder.translation(translation("security", "health_editor_requires_permission")).define("health_editor_requires_permission", true));
        builder.pop();

        builder.push("tools");
        comment(builder,
            "Master switch of the testing screens. The testing items stay in the creative tab.",
            "测试界面总开关；关闭后物品编辑、血量编辑、指令宏界面都无法打开，测试物品仍留在创造物品栏。");
        keep(values, "tools", "enable_testing_toolkit",
            builder.translation(translation("tools", "enable_testing_toolkit")).define("enable_testing_toolkit", true));

        comment(builder,
            "Upper bound for the damage value of the test weapons.",
            "测试武器伤害数值的上限。默认取整数上限。");
        // Both the default and the upper bound are Integer.MAX_VALUE, so the cap is in effect off
        // unless an operator lowers it.
        keep(values, "tools", "max_test_weapon_damage",
            builder.translation(translation("tools", "max_test_weapon_damage")).defineInRange("max_test_weapon_damage", Integer.MAX_VALUE, 1, Integer.MAX_VALUE));

        comment(builder,
            "Upper bound for enchantment levels set through the item editor.",
            "通过物品编辑设置的附魔等级上限。默认取整数上限。");
        keep(values, "tools", "max_enchantment_level",
            builder.translation(translation("tools", "max_enchantment_level")).defineInRange("max_enchantment_level", Integer.MAX_VALUE, 1, Integer.MAX_VALUE));

        comment(builder,
            "When true, an enchantment may be raised above the maximum level its definition declares.",
            "开启后附魔等级可以超过其定义里声明的最高等级。");
        keep(values, "tools", "allow_levels_above_max",
            builder.translation(translation("tools", "allow_levels_above_max")).define("allow_levels_above_max", true));

        comment(builder,
            "When true, any enchantment may be added to any item.",
            "开启后任意附魔都可以加到任意物品上。");
        keep(values, "tools", "allow_mismatched_enchantments",
            builder.translation(translation("tools", "allow_mismatched_enchantments")).define("allow_mismatched_enchantments", false));

        comment(builder,
            "When true, the item editor opens for every item, including blocks.",
            "开启后物品编辑界面对所有物品都能打开，包括方块。");
        keep(values, "tools", "allow_editing_all_items",
            builder.translation(translation("tools", "allow_editing_all_items")).define("allow_editing_all_items", false));

        comment(builder,
            "When true, the base damage of an ordinary weapon can be edited too.",
            "开启后普通武器的基础伤害也能编辑，而不只是测试武器。");
        keep(values, "tools", "allow_non_test_item_damage",
            builder.translation(translation("tools", "allow_non_test_item_damage")).define("allow_non_test_item_damage", false));

        comment(builder,
            "When true, the health editor only opens while holding the health editor item.",
            "开启后必须手持血量编辑器才能打开血量编辑器。");
        keep(values, "tools", "health_editor_requires_item",
            builder.translation(translation("tools", "health_editor_requires_item")).define("health_editor_requires_item", true));
        builder.pop();

        builder.push("content");
        comment(builder,
            "Emergency switch: when true, no enchantment defined in config/MerlinLib/*.json is generated. Code api registrations are unaffected.",
            "应急开关：开启后不再生成 config/MerlinLib/*.json 里定义的附魔，代码 API 注册不受影响。");
        // Unlike the others this is a plain boolean with no range; legacy import reads it through
        // getBoolean.
        keep(values, "content", "disable_generated_enchantments",
            builder.translation(translation("content", "disable_generated_enchantments")).define("disable_generated_enchantments", false));
        builder.pop();

        builder.push("notices");
        comment(builder,
            "Show the join notices business mods registered through MerlinLib.",
            "显示业务模组通过 MerlinLib 登记的进服提示。关闭后所有进服提示一起静音。");
        keep(values, "notices", "enabled",
            builder.translation(translation("notices", "enabled")).define("enabled", true));
        builder.pop();

        return builder.build();
    }

    @Override
    public ConfigReader view() {
        // The same reader instance is returned on every call and reflects live values once the
        // specs are loaded.
        return view;
    }

    @Override
    public void write(String key, String value) {
        // Client and server section names never overlap, so a given key exists in at most one map
        // and the other call returns at once.
        writeInto(clientSpec, clientValues, key, value);
        writeInto(serverSpec, serverValues, key, value);
    }

    @SuppressWarnings("unchecked")
    private static void writeInto(ModConfigSpec spec, Map<String, ModConfigSpec.ConfigValue<?>> values,
                                  String key, String value) {
        // An unknown key or an unloaded spec returns silently; nothing is logged for either case.
        ModConfigSpec.ConfigValue<?> holder = values.get(key);
        if (holder == null || !spec.isLoaded()) {
            return;
        }
        // The type to parse into comes from the holder's default value. For booleans,
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" stores
        // false.
        Object sample = holder.getDefault();
        try {
            if (sample instanceof Boolean) {
                ((ModConfigSpec.ConfigValue<Boolean>) holder).set(Boolean.parseBoolean(value.trim()));
            } else if (sample instanceof Integer) {
                // parseInt returns null on bad text, and the write is then skipped without a
                // warning, unlike a bad double, which throws and is logged below.
                Integer number = parseInt(value);
                if (number != null) {
                    ((ModConfigSpec.ConfigValue<Integer>) holder).set(number);
                }
            } else if (sample instanceof Double) {
                ((ModConfigSpec.ConfigValue<Double>) holder)
                    .set(Double.parseDouble(value.trim()));
            } else {
                ((ModConfigSpec.ConfigValue<String>) holder).set(value);
            }
        } catch (RuntimeException exception) {
            // A RuntimeException from parsing or from set is caught here and logged, so a bad
            // value never propagates to the caller.
            Constants.LOG.warn("[MerlinLib] could not write {} = {} into the NeoForge configuration: {}",
                key, value, exception.getMessage());
        }
    }

    private static Integer parseInt(String raw) {
        // Whitespace is trimmed before any prefix check, so " 0xFF" is treated as hex.
        String text = raw.trim();
        try {
            if (text.startsWith("0x") || text.startsWith("0X")) {
                // The text is parsed as a long and cast to int, keeping the low 32 bits;
                // "0xFFFF0000" gives 4294901760, which becomes -65536.
                return (int) Long.parseLong(text.substring(2), 16);
            }
            if (text.startsWith("#")) {
                // The "#" form forces full alpha: "#FF8800" parses to 0xFF8800, the OR gives
                // 0xFFFF8800, and the cast gives -30720.
                return (int) (Long.parseLong(text.substring(1), 16) | 0xFF000000L);
            }
            // Plain decimal text is the fallback. Empty text or a value outside the int range
            // throws NumberFormatException, which turns into null.
            return Integer.parseInt(text);
        } catch (NumberFormatException exception) {
            // Returning null rather than a default lets writeInto leave the current value
            // untouched.
            return null;
        }
    }

    @Override
    public void save() {
        // Each side is saved on its own, so a loaded client spec is saved even when the server
        // spec is not loaded.
        if (clientSpec.isLoaded()) {
            clientSpec.save();
        }
        if (serverSpec.isLoaded()) {
            serverSpec.save();
        }
    }

    @Override
    public String name() {
        // A fixed label naming this backend.
        return "NeoForge ModConfigSpec";
    }

    /**
     * Absorb the old {@code .toml} files into the spec, then rename the source
     * with a {@code .imported} suffix.
     */
    public void importLegacyFiles() {
        // Only sides whose spec is loaded are imported; an unloaded side's old file is left in
        // place for a later call.
        if (clientSpec.isLoaded()) {
            importFile(ClientConfig.path(), ClientConfig.defaults(), clientValues);
        }
        if (serverSpec.isLoaded()) {
            importFile(ServerConfig.path(), ServerConfig.defaults(), serverValues);
        }
    }

    private void importFile(java.nio.file.Path path, String defaults,
                            Map<String, ModConfigSpec.ConfigValue<?>> values) {
        // A missing path, or one that is not a regular file, ends the import for that side with no
        // save and no rename.
        if (!java.nio.file.Files.isRegularFile(path)) {
            return;
        }
        // The old file is read with the side's defaults text through the shared TomlFile reader.
        TomlFile old = TomlFile.read(path, defaults);
        int imported = 0;
        // Every declared key of this side is written, not only keys present in the old file.
        // Missing keys take the holder's default as their fallback, and the count reflects all
        // declared keys.
        for (Map.Entry<String, ModConfigSpec.ConfigValue<?>> entry : values.entrySet()) {
            String key = entry.getKey();
            Object sample = entry.getValue().getDefault();
            String stored;
            if (sample instanceof Boolean b) {
                stored = Boolean.toString(old.getBoolean(key, b));
            } else if (sample instanceof Integer i) {
                // Keys ending in "color" (normal_color and critical_color) go through getColor;
                // other ints use the full int range here, so the spec's own range applies when the
                // value is set.
                stored = Integer.toString(key.endsWith("color")
                    ? old.getColor(key, i)
                    : old.getInt(key, i, Integer.MIN_VALUE, Integer.MAX_VALUE));
            } else if (sample instanceof Double d) {
                // -Double.MAX_VALUE is the lowest finite double, so no range is enforced at this
                // stage.
                stored = Double.toString(old.getDouble(key, d, -Double.MAX_VALUE, Double.MAX_VALUE));
            } else {
                stored = old.getString(key, String.valueOf(sample));
            }
            // The value is turned back into a string and passed through write, so it is parsed
            // again by writeInto, and failures there are only logged. The count still rises.
            write(key, stored);
            imported++;
        }
        // A single save after all keys are written persists the whole import at once.
        save();

        // For example, "x.toml" becomes "x.toml.imported" in the same directory. REPLACE_EXISTING
        // overwrites an earlier imported copy.
        java.nio.file.Path renamed = path.resolveSibling(path.getFileName() + ".imported");
        try {
            // After the move, the next call finds no regular file at the old path, so each legacy
            // file is imported only once.
            java.nio.file.Files.move(path, renamed, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Constants.LOG.info("[MerlinLib] imported {} value(s) from {} into the NeoForge configuration; the file was renamed to {}",
                imported, path.getFileName(), renamed.getFileName());
        } catch (java.io.IOException exception) {
            // If the rename fails the old file stays, so a later call imports it again and
            // overwrites the current values with the old ones.
            Constants.LOG.warn("[MerlinLib] imported {} value(s) from {} but could not rename it: {}",
                imported, path.getFileName(), exception.getMessage());
        }
    }

    /** A {@link ConfigReader} backed by one {@link ModConfigSpec}. */
    private static final class SpecReader implements ConfigReader {
        /**
         * Used only for its isLoaded() state, which decides between live values and defaults.
         */
        private final ModConfigSpec spec;
        private final Map<String, ModConfigSpec.ConfigValue<?>> values;

        SpecReader(ModConfigSpec spec, Map<String, ModConfigSpec.ConfigValue<?>> values) {
            this.spec = spec;
            this.values = values;
        }

        /** The live value, falling back to the declared default while unloaded. */
        private Object raw(String key) {
            // A key this side never declared yields null, which makes every typed getter return
            // its fallback.
            ModConfigSpec.ConfigValue<?> holder = values.get(key);
            if (holder == null) {
                return null;
            }
            // Before loading, the declared default is served, so callers see sensible values
            // early.
            if (!spec.isLoaded()) {
                return holder.getDefault();
            }
            try {
                // Any RuntimeException from get falls back to the declared default instead of
                // reaching the caller.
                return holder.get();
            } catch (RuntimeException exception) {
                return holder.getDefault();
            }
        }

        @Override
        public boolean getBoolean(String key, boolean fallback) {
            Object value = raw(key);
            // A non-Boolean value, such as an int holder read as a boolean, returns the fallback.
            return value instanceof Boolean b ? b : fallback;
        }

        @Override
        public int getInt(String key, int fallback, int min, int max) {
            Object value = raw(key);
            if (value instanceof Integer i) {
                // Out of range values are not clamped but replaced. For example,
                // getInt("hud.collapse_threshold", 99, 1, 100) with 500 stored returns 99.
                return i >= min && i <= max ? i : fallback;
            }
            return fallback;
        }

        @Override
        public double getDouble(String key, double fallback, double min, double max) {
            Object value = raw(key);
            // Matching on Number also accepts Integer holders, which are widened to double.
            if (value instanceof Number n) {
                double number = n.doubleValue();
                // Out of range values return the fallback.
                return number < min || number > max ? fallback : number;
            }
            return fallback;
        }

        @Override
        public int getColor(String key, int fallback) {
            Object value = raw(key);
            // Colours skip any range check, since every int is a valid ARGB value.
            return value instanceof Integer i ? i : fallback;
        }

        @Override
        public String getString(String key, String fallback) {
            Object value = raw(key);
            // Only an unknown key gives the fallback; any other value is turned into text, so a
            // Boolean true reads as "true".
            return value == null ? fallback : String.valueOf(value);
        }

        @Override
        public List<ContentError> errors() {
            // A fresh empty list is returned each call, so this reader never reports content
            // errors and callers may modify the list.
            return new ArrayList<>();
        }
    }
}
