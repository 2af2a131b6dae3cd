package me.garrevo.cheshmakplussdk.eventlib.core.network;

import me.garrevo.cheshmakplussdk.eventlib.core.common.SettingsStore;
import me.garrevo.cheshmakplussdk.eventlib.core.config.EventConfig;

/**
 * Lazy singleton. Cached settings are loaded once, on the first getInstance call.
 */
public class CoreConfig {

    public static volatile CoreConfig instance;
    public int configValue;

    public CoreConfig() {
        // The cached config must be loaded before configValue is read on the next line.
        SettingsStore.instance.loadCachedConfig();
        this.configValue = SettingsStore.instance.getConfigValue();
        SettingsStore.instance.loadCustomDeviceId();
        SettingsStore.instance.loadTestDeviceId();
        SettingsStore.instance.loadAppSettings();
        EventConfig.getDeviceId();
    }

    public static CoreConfig getInstance() {
        if (instance == null) {
            synchronized (CoreConfig.class) {
                if (instance == null) {
                    instance = new CoreConfig();
                }
            }
        }
        return instance;
    }
}
