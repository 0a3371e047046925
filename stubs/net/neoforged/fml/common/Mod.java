// Stand-in for NeoForge's net.neoforged.fml.common.Mod: only what MerlinLib uses.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/** Marks a mod's entry class; the loader constructs it on the sides in dist(), passing what its constructor asks for (IEventBus, ModContainer, Dist). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** The mod id. */
    String value();

    /** The physical sides the class is constructed on. */
    Dist[] dist() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
}
