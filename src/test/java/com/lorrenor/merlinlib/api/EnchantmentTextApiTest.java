/*
 * Tests the enchantment text API, which keeps overrides for an enchantment's full display name per
 * translation key: a replacement component and a style function, each of which can be removed.
 * fullName returns null while no override exists. The mixin handler, invoked here by reflection,
 * therefore leaves the vanilla name in place when there is no override and cancels with the
 * override otherwise.
 */
package com.lorrenor.merlinlib.api;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.Fixtures;
import com.lorrenor.merlinlib.mixin.MixinEnchantmentName;

import java.lang.reflect.Method;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.*;
import net.minecraft.world.item.enchantment.Enchantment;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class EnchantmentTextApiTest {
    private final EnchantmentTextApi names = MerlinApi.enchantmentText();

    private static Holder<Enchantment> named(String path) {
        return Fixtures.enchantment(path, 1, 5, Set.of(), Set.of());
    }

    @Test
    void replaceStyleAndClearDriveTheFullName() {
        String key = "enchantment.minecraft.t_text_job";
        Holder<Enchantment> job = named("t_text_job");
        assertNull(names.fullName(job, 1));
        MutableComponent swift = Component.literal("Swift");
        names.replace(key, swift);
        assertEquals("Swift", names.fullName(job, 1).getString());
        // Above level 1, the level's translation key is added after a space, while level 1 shows
        // the name alone.
        assertEquals("Swift enchantment.level.3", names.fullName(job, 3).getString());
        // Building the full name leaves the registered component itself unchanged.
        assertEquals("Swift", swift.getString());
        names.style(key, c -> c.copy().withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xAA00AA))));
        assertEquals(0xAA00AA, names.fullName(job, 3).getStyle().getColor().getValue());
        // Replacing with null drops only the replacement. The style stays, so the name falls back
        // to the translation key but keeps the 0xAA00AA colour.
        names.replace(key, null);
        Component restyled = names.fullName(job, 3);
        assertEquals(key + " enchantment.level.3", restyled.getString());
        assertEquals(0xAA00AA, restyled.getStyle().getColor().getValue());
        // The enchantment's own description is not altered by any override.
        assertEquals(key, job.value().description().getString());
        // clear removes both the replacement and the style for the key.
        names.clear(key);
        assertNull(names.fullName(job, 3));
    }

    @Test
    void mixinHandlerReturnsTheOverrideOrLetsVanillaRun() throws Exception {
        // The handler is not public and is static, so it is looked up by name and signature, made
        // accessible, and invoked with a null receiver.
        Method handler = MixinEnchantmentName.class.getDeclaredMethod("merlinlib$overrideName",
                Holder.class, int.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        Holder<Enchantment> mixed = named("t_text_mixin");
        CallbackInfoReturnable<Component> vanilla = new CallbackInfoReturnable<>("getFullname", true);
        handler.invoke(null, mixed, 2, vanilla);
        assertFalse(vanilla.isCancelled());
        names.replace("enchantment.minecraft.t_text_mixin", Component.literal("Mixed"));
        CallbackInfoReturnable<Component> overridden = new CallbackInfoReturnable<>("getFullname", true);
        handler.invoke(null, mixed, 2, overridden);
        assertTrue(overridden.isCancelled());
        assertEquals("Mixed enchantment.level.2", overridden.getReturnValue().getString());
    }
}
