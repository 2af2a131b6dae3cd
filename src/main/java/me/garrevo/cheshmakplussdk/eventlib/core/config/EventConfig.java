/*
 * Gives static access to the event API URL and API key by reading them straight from SettingsStore
 * on each call, with nothing cached here.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.config;

import me.garrevo.cheshmakplussdk.eventlib.core.common.SettingsStore;

public final class EventConfig {

    public static final EventConfig instance = new EventConfig();

    public static String getApiUrl() {
        return SettingsStore.getApiUrl();
    }

    public static String getApiKey() {
        return SettingsStore.getApiKey();
    }
}
