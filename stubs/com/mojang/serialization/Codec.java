// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.Codec: only what MerlinLib calls.
package com.mojang.serialization;

/** How a value is (de)serialized; only the constant MerlinLib names exists. */
public interface Codec<A> {
    Codec<Boolean> BOOL = new Codec<>() {
    };
}
