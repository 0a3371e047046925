// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: only what MerlinLib calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    /** Active effects, one instance per effect. */
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();

    public LivingEntity(Level level) {
        super(level);
    }

    /** Puts the instance in place of any active one of its effect. */
    public boolean addEffect(MobEffectInstance instance) {
        effects.put(instance.getEffect(), instance);
        return true;
    }

    /** Every active effect instance, in the order they were added. */
    public Collection<MobEffectInstance> getActiveEffects() {
        return Collections.unmodifiableCollection(effects.values());
    }

    /** The active instance, or null. */
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    /**
     * Pushes the entity away from (dx, dz), the direction the blow came from: half the old horizontal
     * motion less the unit direction times strength, and a hop of up to 0.4 upwards.
     */
    public void knockback(double strength, double dx, double dz) {
        double length = Math.sqrt(dx * dx + dz * dz);
        if (strength <= 0 || length < 1.0E-5) return;
        Vec3 old = getDeltaMovement();
        setDeltaMovement(new Vec3(old.x / 2 - dx / length * strength,
                Math.min(0.4, old.y / 2 + strength),
                old.z / 2 - dz / length * strength));
    }
}
