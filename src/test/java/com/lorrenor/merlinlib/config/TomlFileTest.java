/*
 * Tests TomlFile, the small TOML reader and rewriter that ConfigManager uses. read parses a file
 * into dotted section.key values, falling back to the given default text only when the file is
 * absent. Each unreadable line and each bad typed read is recorded as a ContentError with its
 * line. Typed getters return the fallback for missing, malformed or out-of-range values instead of
 * clamping. rewrite keeps existing text, comments and indentation, changes values in place, adds
 * new keys at the end of their section and adds sections that are not yet present.
 */
package com.lorrenor.merlinlib.config;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import com.lorrenor.merlinlib.content.ContentError;
import com.lorrenor.merlinlib.util.MerlinColor;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The reader's rules and rewrite, on files as ConfigManager reads and writes them. */
class TomlFileTest {

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
    }

    /**
     * Maps each error's line, held as a string, to its key. The TreeMap orders "10" before "9",
     * which does not affect the Map equality the tests use.
     */
    private static Map<String, String> errorLines(TomlFile file) {
        Map<String, String> out = new TreeMap<>();
        for (ContentError error : file.errors()) out.put(error.line(), error.key());
        return out;
    }

    @Test
    void quotesCommentsSectionsAndUnreadableLines() throws Exception {
        Path path = ConfigFiles.write("client.toml", String.join("\n",
                "top = 1",
                "# a comment, = here",
                "[general] # a header",
                "name = \"say \\\"hi # not a comment\" # trailing",
                "flag = true#on",
                "empty = \"\"",
                "[hud]",
                "flag = false",
                "[broken",
                "no equals here",
                "two words = 1",
                "bad = yes please",
                "open = \"unterminated",
                "dir = \"C:\\\\\" # a folder",
                ""));
        // The file exists, so the default text passed here is not parsed.
        TomlFile file = TomlFile.read(path, "ignored = 1");

        // A key before any header has no section prefix, so it is read as top. A # inside quotes,
        // or right after an escaped quote, is text, and a # after a value or header starts a
        // comment even without a space. An unclosed header, a line with no = and a key containing
        // a space are recorded with key "-". A bare value such as yes please, or an unterminated
        // string, is recorded under its key in the current section.
        assertAll(
                () -> assertEquals("1", file.values().get("top")),
                () -> assertEquals("say \"hi # not a comment", file.getString("general.name", "?")),
                () -> assertEquals("", file.getString("general.empty", "?")),
                () -> assertTrue(file.getBoolean("general.flag", false)),
                () -> assertFalse(file.getBoolean("hud.flag", true)),
                () -> assertFalse(file.values().containsKey("ignored"), "defaults only stand in for a missing file"),
                () -> assertEquals(Map.of("9", "-", "10", "-", "11", "-", "12", "hud.bad", "13", "hud.open"), errorLines(file)),
                // An escaped backslash closes the string; the comment after it is a comment.
                () -> assertEquals("C:\\", file.getString("hud.dir", "?")));
    }

    @Test
    void typedReadsGiveTheFallbackAndRecordTheErrorWithItsLine() throws Exception {
        Path path = ConfigFiles.write("server.toml", String.join("\n",
                "[n]", "top = 400", "over = 401", "neg = -5", "hex = 0x10", "frac = 2.5", "big = 99999999999",
                "d = 0.5", "dhi = 8.5", "nan = \"NaN\"", "word = \"abc\"",
                "[c]", "rgb = 0xFFAA00", "hash = \"#00ff00\"", "argb = 0x80FF0000", "name = \"Orange\"",
                "short = 0xFFF", "unknown = \"purple\"",
                "[b]", "yes = true", "num = 1", ""));
        TomlFile file = TomlFile.read(path, "");

        // Both range bounds are inclusive, so 400 with a maximum of 400 is accepted.
        assertEquals(400, file.getInt("n.top", 7, 1, 400));
        assertEquals(7, file.getInt("n.over", 7, 1, 400), "out of range gives the fallback, not a clamp");
        assertEquals(7, file.getInt("n.neg", 7, 1, 400));
        // The 0x prefix reads as hexadecimal, giving 16.
        assertEquals(16, file.getInt("n.hex", 7, 1, 400));
        assertEquals(7, file.getInt("n.frac", 7, 1, 400));
        // 99999999999 is above the int range, so even a maximum of Integer.MAX_VALUE cannot take
        // it; it falls back and is recorded.
        assertEquals(7, file.getInt("n.big", 7, 1, Integer.MAX_VALUE));
        // A missing key gives the fallback without an error, because only present but unreadable
        // or out-of-range values are recorded.
        assertEquals(7, file.getInt("n.missing", 7, 1, 400));
        assertEquals(0.5, file.getDouble("n.d", 1.0, 0.1, 8.0));
        assertEquals(1.0, file.getDouble("n.dhi", 1.0, 0.1, 8.0));
        // A quoted NaN is not accepted as a double, even with a range this wide.
        assertEquals(1.0, file.getDouble("n.nan", 1.0, -1e300, 1e300));
        assertEquals(1.0, file.getDouble("n.word", 1.0, 0.1, 8.0));
        // Six hex digits gain full alpha (0xFFAA00 becomes 0xFFFFAA00), and a quoted #00ff00 reads
        // the same way. Eight digits keep their own alpha, and a known name maps to a MerlinColor
        // constant. Three digits or an unknown name give the fallback and an error.
        assertEquals(0xFFFFAA00, file.getColor("c.rgb", 1));
        assertEquals(0xFF00FF00, file.getColor("c.hash", 1));
        assertEquals(0x80FF0000, file.getColor("c.argb", 1));
        assertEquals(MerlinColor.ORANGE, file.getColor("c.name", 1));
        assertEquals(1, file.getColor("c.short", 1));
        assertEquals(1, file.getColor("c.unknown", 1));
        assertTrue(file.getBoolean("b.yes", false));
        // Only true and false are booleans, so 1 gives the fallback and an error.
        assertFalse(file.getBoolean("b.num", false));

        Map<String, String> expected = new TreeMap<>(Map.of("3", "n.over", "4", "n.neg", "6", "n.frac",
                "7", "n.big", "9", "n.dhi", "10", "n.nan", "11", "n.word", "17", "c.short", "18", "c.unknown"));
        expected.put("21", "b.num");
        assertEquals(expected, errorLines(file));
    }

    @Test
    void rewriteReplacesInPlaceKeepsCommentsAndAddsMissingKeysAndSections() throws Exception {
        Path path = ConfigFiles.write("client.toml", String.join("\n",
                "# Settings.", "", "[a]", "x = 1 # the x", "  y = \"old\"", "", "# About b.", "[b]", "z = true", ""));
        Map<String, String> overrides = new LinkedHashMap<>();
        overrides.put("a.x", "5");
        overrides.put("a.w", "say \"hi\"");
        overrides.put("b.z", "false");
        overrides.put("c.v", "2");

        // The file exists, so the default text is not used. x keeps its trailing comment and y
        // keeps its indentation. The new w lands at the end of [a], before the blank line, with
        // its inner quotes escaped.
        TomlFile.rewrite(path, "[a]\nx = 0\n", overrides);

        String text = ConfigFiles.read("client.toml");
        assertTrue(text.startsWith(String.join("\n", "# Settings.", "", "[a]", "x = 5 # the x", "  y = \"old\"",
                "w = \"say \\\"hi\\\"\"", "", "# About b.", "[b]", "z = false", "")), text);
        // Reading back yields every override plus the untouched a.y and no errors, so the
        // rewritten text stays readable by the same parser.
        TomlFile reread = TomlFile.read(path, "");
        assertEquals(Map.of("a.x", "5", "a.y", "old", "a.w", "say \"hi\"", "b.z", "false", "c.v", "2"),
                reread.values());
        assertEquals(0, reread.errors().size());
    }
}
