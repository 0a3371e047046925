// Stand-in for Jupiter's com.iafenvoy.jupiter.config.interfaces.ConfigMetaProvider: only what MerlinLib calls (the type).
package com.iafenvoy.jupiter.config.interfaces;

/** What a widget builder is told about the config it edits (here: the container itself). */
public interface ConfigMetaProvider {
}
