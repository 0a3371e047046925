// Stand-in for MezzConfig's value change event: only what MerlinLib calls (newValue()).
package net.mezzdev.config.api.value.change;

public record ConfigValueChangeEvent<T>(T oldValue, T newValue) {
}
