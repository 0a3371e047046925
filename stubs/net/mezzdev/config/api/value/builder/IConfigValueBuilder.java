// Stand-in for MezzConfig's net.mezzdev.config.api.value.builder.IConfigValueBuilder: only what MerlinLib calls.
package net.mezzdev.config.api.value.builder;

import net.mezzdev.config.api.value.IConfigValue;

public interface IConfigValueBuilder<T> {
    IConfigValue<T> build();
}
