/*
 * Lazily builds one shared configuration whose constructor loads the timeout, custom device id,
 * test device id and app key into SettingsStore.instance and keeps the timeout it read.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.network;

import me.garrevo.cheshmakplussdk.eventlib.core.common.SettingsStore;

public class CoreConfig {

    /**
     * Volatile so a thread passing the unlocked null check sees a fully built object.
     */
    public static volatile CoreConfig instance;
    public int timeout;

    public CoreConfig() {
        // The timeout must be loaded before it is read on the next line.
        SettingsStore.instance.loadTimeout();
        this.timeout = SettingsStore.instance.getTimeout();
        SettingsStore.instance.loadCustomDeviceId();
        SettingsStore.instance.loadTestDeviceId();
        SettingsStore.instance.loadAppKey();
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
