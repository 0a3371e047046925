/*
 * Tests LayeredEffect, which keeps a per-entity stack of timed layers, and LayerCommand, which
 * gives layers to a player. push adds a layer, tickDown ages every layer and returns how many
 * remain, and drain removes layers and returns their remaining ticks. syncDisplay mirrors the
 * stack onto a visible MobEffect as an amplifier and a duration. Effects are looked up by name
 * through a static registry. The command needs a registered effect that also has a display effect
 * bound to it.
 */
package com.lorrenor.merlinlib.effect;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrenor.merlinlib.Fixtures;
import com.lorrenor.merlinlib.command.LayerCommand;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class LayeredEffectTest {
    private final LivingEntity mob = new LivingEntity(new Level(false));
    private final Holder<MobEffect> marker = Fixtures.effect("t_layers");

    /**
     * Returns amplifier and duration of the effect, or an empty list when the entity lacks it.
     */
    private static List<Object> shown(LivingEntity entity, Holder<MobEffect> effect) {
        MobEffectInstance i = entity.getEffect(effect);
        return i == null ? List.of() : List.of(i.getAmplifier(), i.getDuration());
    }

    private static List<String> text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void layersStackTickDownDrainAndMirrorTheirCount() {
        // The first argument is the default layer duration in ticks; the second is 3, and the
        // fourth push returns true on going past it.
        LayeredEffect bleed = new LayeredEffect(100, 3);
        LayeredEffect.register("t_layer_bleed", bleed);
        assertSame(bleed, LayeredEffect.find("t_layer_bleed"));
        assertEquals(List.of(false, false, false, true),
                List.of(bleed.push(mob), bleed.push(mob, 40), bleed.push(mob, 70), bleed.push(mob, 10)));
        assertEquals(4, bleed.count(mob));
        bleed.syncDisplay(mob, marker);
        // Four layers show amplifier 2, three levels, and the longest remaining time, 100.
        assertEquals(List.of(2, 100), shown(mob, marker));
        // Ticking 10 ends the 10-tick layer and leaves 90, 30 and 60, so 3 layers remain.
        assertEquals(3, bleed.tickDown(mob, 10));
        // Draining two layers removes the two oldest, 90 and 30, returning 120 and leaving the
        // 60-tick layer that the display then shows at amplifier 0.
        assertEquals(120, bleed.drain(mob, 2));
        assertEquals(1, bleed.count(mob));
        bleed.syncDisplay(mob, marker);
        assertEquals(List.of(0, 60), shown(mob, marker));
        assertEquals(0, bleed.tickDown(mob, 60));
        bleed.syncDisplay(mob, marker);
        // Once no layer is left, syncDisplay removes the shown effect.
        assertEquals(List.of(), shown(mob, marker));
    }

    @Test
    void boundsAndEmptiedStacks() {
        // Exercises edge inputs: zero limits, a negative duration, draining none or more layers
        // than exist, and ticking by 0. An emptied stack reports tracked false.
        LayeredEffect once = new LayeredEffect(0, 0);
        assertEquals(List.of(false, true), List.of(once.push(mob, -5), once.push(mob)));
        assertEquals(List.of(0, 2, false), List.of(once.drain(mob, 0), once.drain(mob, 9), once.tracked(mob)));
        once.push(mob, 1);
        assertEquals(List.of(0, false, 0), List.of(once.tickDown(mob, 0), once.tracked(mob), once.drain(mob, 1)));
    }

    @Test
    void syncKeepsAMatchingFiniteEffectAndReplacesAnInfiniteOne() {
        LayeredEffect burn = new LayeredEffect(100, 5);
        burn.push(mob);
        burn.syncDisplay(mob, marker);
        // After ticking 40 the stack has 60 ticks left, yet sync keeps the already shown finite
        // effect at its 100 duration.
        burn.tickDown(mob, 40);
        burn.syncDisplay(mob, marker);
        assertEquals(100, mob.getEffect(marker).getDuration());
        mob.addEffect(new MobEffectInstance(marker, MobEffectInstance.INFINITE_DURATION, 0, true, false, false));
        // An infinite effect of the same type is replaced by one built from the stack, with 60
        // ticks at amplifier 0.
        burn.syncDisplay(mob, marker);
        assertEquals(List.of(0, 60), shown(mob, marker));
        MobEffectInstance i = mob.getEffect(marker);
        // The replacement is not ambient and is visible with its icon, unlike the hidden infinite
        // one it replaced.
        assertEquals(List.of(false, true, true), List.of(i.isAmbient(), i.isVisible(), i.showIcon()));
    }

    @Test
    void layerCommandGivesThePlayerLayers() {
        LayeredEffect frost = new LayeredEffect(20, 5);
        frost.bindDisplay(marker);
        LayeredEffect.register("t_layer_frost", frost);
        ServerPlayer player = new ServerPlayer(Fixtures.server());
        CommandSourceStack source = new CommandSourceStack(player);
        // Two layers for 30 seconds show as amplifier 1 with 600 ticks, which is 30 times 20.
        assertEquals(2, LayerCommand.apply(source, "t_layer_frost", 2, 30));
        assertEquals(List.of(1, 600), shown(player, marker));
        // Giving 0 layers leaves the count at 2, and the message still echoes the new 10 seconds.
        assertEquals(2, LayerCommand.apply(source, "t_layer_frost", 0, 10));
        assertEquals(List.of("t_layer_frost now has 2 layer(s) for 30 second(s).",
                "t_layer_frost now has 2 layer(s) for 10 second(s)."), text(source.successes()));
        assertEquals(List.of(), source.failures());
    }

    @Test
    void layerCommandRefusesNoPlayerAndUnknownEffects() {
        CommandSourceStack console = new CommandSourceStack(null);
        // A source with no player fails with 0 and a failure message.
        assertEquals(0, LayerCommand.apply(console, "t_layer_frost", 1, 5));
        assertEquals(List.of("Only a player can receive layers."), text(console.failures()));
        CommandSourceStack source = new CommandSourceStack(new ServerPlayer(Fixtures.server()));
        LayeredEffect.register("t_layer_unbound", new LayeredEffect(20, 5));
        assertEquals(0, LayerCommand.apply(source, "t_layer_nope", 1, 5));
        // A name registered without a bound display effect is refused with the same message as an
        // unknown name.
        assertEquals(0, LayerCommand.apply(source, "t_layer_unbound", 1, 5));
        assertEquals(List.of("No layered effect is registered as t_layer_nope.",
                "No layered effect is registered as t_layer_unbound."), text(source.failures()));
        assertEquals(List.of(), source.successes());
    }
}
