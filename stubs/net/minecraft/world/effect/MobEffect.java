// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: only what MerlinLib calls (the type).
package net.minecraft.world.effect;

public class MobEffect {
}
