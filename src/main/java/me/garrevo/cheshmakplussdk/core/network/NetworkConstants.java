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
        StringBuilder sb = new StringBuilder();
        sb.append(SERVER_ROOT);
        sb.append("initiate");
        // No slash is added here, so the root URL must end with one.
        initiateUrl = sb.toString();
        StringBuilder ipUrlBuilder = new StringBuilder();
        ipUrlBuilder.append(System.getProperty("garrevo.ipHost", "https://api.adplatform.example"));
        ipUrlBuilder.append("/ip");
        // Always this host (the garrevo.ipHost setting, or its default), whatever root URL the settings give.
        IP_URL = ipUrlBuilder.toString();
    }
}
