// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: only what MerlinLib calls (the type).
package net.minecraft.world.damagesource;

public class DamageSource {
}
