/*
 * Checks how per-enchantment coefficients are read from enchantments.toml after
 * ConfigManager.reload(). Each TOML section named by an identifier holds numeric keys.
 * coefficient(id, key, fallback) returns the stored value when it suits the fallback's type and
 * returns the fallback otherwise. Each test starts from an emptied config folder, so reload() sees
 * only what that test wrote.
 */
package com.lorrenor.merlinlib.config;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.ConfigFiles;
import java.nio.file.Files;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Coefficients as ConfigManager loads them from enchantments.toml. */
class CoefficientsTest {

    /**
     * Matches the section header [practical_enchantments:lifesteal] written in the second test,
     * where namespace and path are joined by a colon.
     */
    private static final Identifier LIFESTEAL = Identifier.fromNamespaceAndPath("practical_enchantments", "lifesteal");

    @BeforeEach
    void clean() throws Exception {
        ConfigFiles.clean();
    }

    @Test
    void missingFileReadsAsTheTemplateWithNoValues() {
        // With no file present, reload() neither creates the config folder nor writes the
        // template, as the last assertion checks.
        ConfigManager.reload();
        Coefficients coefficients = ConfigManager.coefficients();

        assertFalse(coefficients.defined(LIFESTEAL, "heal_ratio"), "the template's example is commented out");
        assertEquals(0.5, coefficients.coefficient(LIFESTEAL, "heal_ratio", 0.5));
        assertEquals(0, coefficients.errors().size());
        assertFalse(Files.exists(ConfigFiles.DIR));
    }

    @Test
    void sectionValuesReadAsDoubleAndIntegerOrFallBack() throws Exception {
        ConfigFiles.write("enchantments.toml", "[practical_enchantments:lifesteal]\nheal_ratio = 0.04\n"
                + "hits = 2.0\nhalf = 2.5\nhuge = 3e10\nword = \"abc\"\n[other:one]\nmissing = 9\n");
        ConfigManager.reload();
        Coefficients coefficients = ConfigManager.coefficients();

        assertEquals(0.04, coefficients.coefficient(LIFESTEAL, "heal_ratio", 1.0));
        // The int overload accepts 2.0 because it is whole. It rejects 2.5 and also 3e10, which is
        // above the int range. Both rejected keys give the fallback 7 rather than a rounded or
        // clamped value.
        assertEquals(2, coefficients.coefficient(LIFESTEAL, "hits", 7));
        assertEquals(7, coefficients.coefficient(LIFESTEAL, "half", 7), "not rounded");
        assertEquals(7, coefficients.coefficient(LIFESTEAL, "huge", 7));
        assertEquals(1.0, coefficients.coefficient(LIFESTEAL, "word", 1.0));
        assertEquals(7, coefficients.coefficient(LIFESTEAL, "word", 7));
        // A key that only appears under [other:one] is not visible under the lifesteal section.
        assertEquals(1.0, coefficients.coefficient(LIFESTEAL, "missing", 1.0));
        assertEquals(7, coefficients.coefficient(LIFESTEAL, "missing", 7));
    }
}
