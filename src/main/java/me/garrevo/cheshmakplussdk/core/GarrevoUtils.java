package me.garrevo.cheshmakplussdk.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.core.GarrevoCore.SdkSettings;
import me.garrevo.cheshmakplussdk.core.network.NetworkClient;

/**
 * Reads the SDK config: the last one NetworkClient fetched, kept in the SDK's preferences under
 * GARREVO_CONFIG. Until one is fetched every value is its default, and every network list is
 * empty, so no ad loads.
 */
public final class GarrevoUtils {
    public static final Config config = new Config();

    public static final class Config {
        public volatile JSONObject json = new JSONObject();

        /**
         * Loads the stored config, then fetches a new one when the API call interval has passed.
         */
        public final void init() {
            load();
            GarrevoCore core = GarrevoCore.instance;
            if (core.getLastApiCallTime() == 0 || System.currentTimeMillis() - core.getLastApiCallTime() > getApiCallInterval()) {
                NetworkClient.getInstance().fetchConfig(core.context);
                core.setLastApiCallTime(System.currentTimeMillis());
            }
        }

        public final void load() {
            try {
                json = new JSONObject(SdkSettings.preferences.getString("GARREVO_CONFIG", "{}"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The networks of one ad type as a JSON array text, in waterfall order; "" when the config
     * has none.
     */
    private static String getNetworks(String key) {
        JSONArray networks = config.json.optJSONArray(key);
        return networks == null ? "" : networks.toString();
    }

    public static String getInterstitialNetworks() {
        return getNetworks("interstitialNetworks");
    }

    public static String getBannerNetworks() {
        return getNetworks("bannerNetworks");
    }

    public static String getRewardedNetworks() {
        return getNetworks("rewardedNetworks");
    }

    public static String getMrecNetworks() {
        return getNetworks("mrecNetworks");
    }

    public static String getNativeBannerNetworks() {
        return getNetworks("nativeBannerNetworks");
    }

    public static long getApiCallInterval() {
        return config.json.optLong("apiCallInterval", 3600000L);
    }

    public static long getMinShowDelay() {
        return config.json.optLong("minShowDelay", 0L);
    }

    public static long getShowCountResetInterval() {
        return config.json.optLong("showCountResetInterval", 86400000L);
    }

    public static long getInterstitialInterval() {
        return config.json.optLong("interstitialInterval", 0L);
    }

    /**
     * The Unity placement of interstitials; UnityAdsListener knows it as "ints".
     */
    public static String getInterstitialPlacement() {
        return config.json.optString("unityInterstitialPlacement", "ints");
    }

    /**
     * Root of the ad server. Requests to it carry their own headers, so HttpRequest adds no SDK
     * headers there.
     */
    public static String getBaseUrl() {
        return System.getProperty("garrevo.adServerUrl", "https://plus.adserver.example/api/v1.0/");
    }

    /**
     * The config gives AdMob unit ids as they are.
     */
    public static String resolveAdUnitId(String placementId, Context context) {
        return placementId;
    }
}
