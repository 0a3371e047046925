// Stand-in for MezzConfig's net.mezzdev.config.api.value.change.IConfigValueChangeListener: only what MerlinLib calls.
package net.mezzdev.config.api.value.change;

@FunctionalInterface
public interface IConfigValueChangeListener<T> {
    void onConfigValueChanged(ConfigValueChangeEvent<T> event);
}
