package me.garrevo.cheshmakplussdk.core.network;

import me.garrevo.cheshmakplussdk.core.GarrevoCore.SdkSettings;

public final class NetworkConstants {
    public static String IP_URL;
    public static String SERVER_ROOT;
    public static final String initiateUrl;

    static {
        // Forces settings to load before the root URL is read.
        NetworkConfig.getInstance();
        SERVER_ROOT = SdkSettings.getRootUrl();
        // No slash is added here, so the root URL must end with one.
        initiateUrl = SERVER_ROOT + "initiate";
        // Always this host (the garrevo.ipHost setting, or its default), whatever root URL the settings give.
        IP_URL = System.getProperty("garrevo.ipHost", "https://api.adplatform.example") + "/ip";
    }
}
