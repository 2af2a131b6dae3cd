/*
 * Lazily builds one shared instance. Its constructor loads the SDK settings, retry config,
 * endpoints and ISP info, and keeps the configured timeout that HttpRequest applies to both
 * connecting and reading.
 */
package me.garrevo.cheshmakplussdk.core.network;

import me.garrevo.cheshmakplussdk.core.GarrevoCore.SdkSettings;

public class NetworkConfig {
    public static NetworkConfig instance;
    public int timeout;

    public NetworkConfig() {
        SdkSettings.loadSettings();
        this.timeout = SdkSettings.getTimeout();
        SdkSettings.loadRetryConfig();
        SdkSettings.loadEndpoints();
        SdkSettings.loadIspInfo();
    }

    public static NetworkConfig getInstance() {
        if (instance == null) {
            synchronized (NetworkConfig.class) {
                if (instance == null) {
                    instance = new NetworkConfig();
                }
            }
        }
        return instance;
    }
}
