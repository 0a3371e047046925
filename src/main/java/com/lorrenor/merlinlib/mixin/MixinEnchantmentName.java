package com.lorrenor.merlinlib.mixin;

import com.lorrenor.merlinlib.api.MerlinApi;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the enchantment text API override the full display name of every enchantment.
 */
@Mixin(Enchantment.class)
public class MixinEnchantmentName {

    /**
     * Returns the name supplied by the enchantment text API when it defines one; otherwise the
     * vanilla name is built as usual.
     *
     * @param enchantment the enchantment holder.
     * @param level       the enchantment level.
     * @param callback    the method callback for overriding the return value.
     */
    @Inject(method = "getFullname", at = @At("HEAD"),
            cancellable = true, require = 1)
    private static void merlinlib$overrideName(Holder<Enchantment> enchantment, int level,
                                               CallbackInfoReturnable<Component> callback) {

        // Runs at the head of every getFullname call. Setting a return value cancels the vanilla
        // body entirely, so the supplied component replaces all of the default formatting.
        Component named = MerlinApi.enchantmentText().fullName(enchantment, level);
        // Null means no override, and the vanilla name is built.
        if (named != null)
            callback.setReturnValue(named);
    }
}
