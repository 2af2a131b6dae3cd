/*
 * Holds the process-wide SDK core. The first getInstance call builds it from the application
 * context, points SdkSettings at the "garrevo_plus" preferences and loads the settings. That
 * preference file must be set before any SdkSettings loader or show-count accessor runs. Most
 * getters read the current config JSON on each call and fall back to defaults when a key is
 * missing, while show counts and API call times live in the preferences. loadSettings copies
 * config values into the static SdkSettings fields that the network layer reads.
 */
package me.garrevo.cheshmakplussdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.advertise.AdHelper;
import me.garrevo.cheshmakplussdk.eventlib.EventLogger;
import me.garrevo.cheshmakplussdk.eventlib.core.task.DeviceIdRequestTask;

/**
 * The SDK core, one per process. Settings come from the config (GarrevoUtils.config); show
 * counts, times, country and ISP are kept in the SDK's preferences.
 */
public class GarrevoCore {
    /**
     * Read directly by Config.init, NetworkClient.onSuccess and SdkSettings.getDeviceId, all of
     * which assume getInstance has already run.
     */
    public static GarrevoCore instance;
    public Context context;
    /**
     * Epoch milliseconds of the first initialize call; 0 until that call.
     */
    public long initTime;

    public GarrevoCore(Context context) {
        // Keeping the application context stops the singleton from holding on to an activity
        // passed by the first caller.
        this.context = context.getApplicationContext();
        // Must be assigned before initialize, because loadRetryConfig writes to these preferences
        // and loadIspInfo reads from them.
        SdkSettings.preferences = this.context.getSharedPreferences("garrevo_plus", Context.MODE_PRIVATE);
        initialize();
    }

    public static GarrevoCore getInstance(Context context) {
        // The outer check skips the lock once the core exists. The inner check stops two threads
        // that both passed the first check from each building a core. Later calls ignore their
        // context and return the first core.
        if (instance == null) {
            synchronized (GarrevoCore.class) {
                if (instance == null) {
                    instance = new GarrevoCore(context);
                }
            }
        }
        return instance;
    }

    /**
     * The init time is the first call's; getMinShowDelay counts from it.
     */
    public void initialize() {
        // This guard lets a later initialize call reload the settings without moving the start
        // time.
        if (initTime == 0L) {
            initTime = System.currentTimeMillis();
        }
        loadSettings();
    }

    /**
     * Reads the stored config again, and the settings taken from it.
     */
    public void loadSettings() {
        // The config is reloaded first, because the SdkSettings loaders read from it; loadIspInfo
        // reads only the preferences.
        GarrevoUtils.config.load();
        SdkSettings.loadSettings();
        SdkSettings.loadRetryConfig();
        SdkSettings.loadEndpoints();
        SdkSettings.loadIspInfo();
    }

    /**
     * Reads the volatile field on every call, so the getters see a config that Config.load has
     * swapped in.
     */
    private static JSONObject config() {
        return GarrevoUtils.config.json;
    }

    public boolean isEnabled() {
        // A missing key counts as enabled, so an empty config, with nothing fetched yet, leaves
        // the SDK and ads switched on.
        return config().optBoolean("enabled", true);
    }

    public boolean isAdvertiseEnabled() {
        return config().optBoolean("adEnabled", true);
    }

    public String getAppKey() {
        return SdkSettings.getAppKey();
    }

    public String getSdkKey() {
        // The key and id getters all return "" when the key is absent, never null.
        return config().optString("sdkKey", "");
    }

    /** AdMob application id. */
    public String getAppId() {
        return config().optString("admobAppId", "");
    }

    public String getBannerPlacementId() {
        return config().optString("admobBannerId", "");
    }

    public String getMrecPlacementId() {
        return config().optString("admobMrecId", "");
    }

    public String getNativeBannerPlacementId() {
        return config().optString("admobNativeBannerId", "");
    }

    public String getInterstitialPlacementId() {
        return config().optString("admobInterstitialId", "");
    }

    public String getRewardedPlacementId() {
        return config().optString("admobRewardedId", "");
    }

    public String getUnityGameId() {
        return config().optString("unityGameId", "");
    }

    public String getChartboostAppId() {
        return config().optString("chartboostAppId", "");
    }

    public String getChartboostAppSignature() {
        return config().optString("chartboostAppSignature", "");
    }

    public long getInterstitialTimeout() {
        // Timeouts are in milliseconds; each ad type defaults to 20 seconds.
        return config().optLong("interstitialTimeout", 20000L);
    }

    public long getBannerTimeout() {
        return config().optLong("bannerTimeout", 20000L);
    }

    public long getRewardedTimeout() {
        return config().optLong("rewardedTimeout", 20000L);
    }

    public long getMrecTimeout() {
        return config().optLong("mrecTimeout", 20000L);
    }

    public long getNativeBannerTimeout() {
        return config().optLong("nativeBannerTimeout", 20000L);
    }

    /** Most shows allowed within getShowLimitPeriod of the count's start; no limit by default. */
    public int getMaxShowCount() {
        return config().optInt("maxShowCount", Integer.MAX_VALUE);
    }

    public long getShowLimitPeriod() {
        // 86400000 ms is 24 hours.
        return config().optLong("showLimitPeriod", 86400000L);
    }

    public int getShowCount() {
        return SdkSettings.preferences.getInt("showCount", 0);
    }

    /**
     * A rising count is a show, so its time becomes the last shown time.
     */
    public void setShowCount(int count) {
        SharedPreferences.Editor editor = SdkSettings.preferences.edit().putInt("showCount", count);
        // The comparison uses the stored count before apply. Going from 2 to 3 stamps
        // lastShownTime, while resetting 3 to 0 leaves it as it was.
        if (count > getShowCount()) {
            editor.putLong("lastShownTime", System.currentTimeMillis());
        }
        // apply writes to disk in the background, but reads of these preferences see the new
        // values at once.
        editor.apply();
    }

    public long getShowCountResetTime() {
        return SdkSettings.preferences.getLong("showCountResetTime", 0L);
    }

    public void setShowCountResetTime(long time) {
        SdkSettings.preferences.edit().putLong("showCountResetTime", time).apply();
    }

    public long getLastShownTime() {
        return SdkSettings.preferences.getLong("lastShownTime", 0L);
    }

    public long getInitTime() {
        return initTime;
    }

    public Long getLastApiCallTime() {
        // 0 means no API call has been made yet, and Config.init treats that as a call being due.
        return SdkSettings.preferences.getLong("lastApiCallTime", 0L);
    }

    public void setLastApiCallTime(long time) {
        SdkSettings.preferences.edit().putLong("lastApiCallTime", time).apply();
    }

    public String getCountry() {
        return SdkSettings.country;
    }

    public String getIsp() {
        return SdkSettings.isp;
    }

    public void onInterstitialRequested() {
        logRequest("in");
    }

    public void onBannerRequested() {
        logRequest("bn");
    }

    public void onRewardedRequested() {
        logRequest("rw");
    }

    public void onMrecRequested() {
        logRequest("mr");
    }

    public void onNativeBannerRequested() {
        logRequest("nb");
    }

    /** Logs that an ad of the given type was requested, before any network is picked. */
    private static void logRequest(String adType) {
        EventLogger.instance.logEvent("request", "", adType);
    }

    /** Sends the stored events when the event library's interval or count allows. */
    public void flushEvents() {
        // Each call builds a new task, because an AsyncTask instance can be executed only once.
        new DeviceIdRequestTask(EventLogger.context).execute();
    }

    /**
     * Clears the cache folder (where the ad web views cache) once it passes the config's
     * maxCacheSize.
     */
    public void checkCacheSize() {
        File cacheDir = context.getCacheDir();
        // 20971520 bytes is 20 MiB. The whole folder tree is walked on every call, so the cost
        // grows with the number of files.
        if (sizeOf(cacheDir) > config().optLong("maxCacheSize", 20971520L)) {
            clear(cacheDir);
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // A null list means a plain file or a directory that cannot be listed; either one is
        // counted by its own length.
        if (children == null) {
            return file.length();
        }
        long size = 0L;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void clear(File dir) {
        File[] children = dir.listFiles();
        // Depth first: each child is emptied before it is deleted, since File.delete fails on a
        // non-empty directory. The top folder itself is kept.
        if (children != null) {
            for (File child : children) {
                clear(child);
                child.delete();
            }
        }
    }

    /**
     * Settings the network layer reads. The load methods copy them from the config (and country
     * and ISP from the preferences) into these fields.
     */
    public static final class SdkSettings {
        public static SharedPreferences preferences;
        /**
         * These defaults hold until loadSettings runs; timeout is in milliseconds.
         */
        public static boolean sendEnabled = true;
        public static int timeout = 10000;
        public static String appKey = "";
        public static String ci;
        public static List<String> retryCodes = Arrays.asList();
        public static String rootUrl;
        public static String country = "iran";
        public static String isp = "";

        public static void loadSettings() {
            sendEnabled = config().optBoolean("sendEnabled", true);
            timeout = config().optInt("timeout", 10000);
            appKey = config().optString("appKey", "");
            // Passing null as the fallback leaves ci null, not "", when the config lacks the key.
            ci = config().optString("ci", null);
        }

        /**
         * retryCodes is a comma list such as "502,503"; interval and tries go to the preferences
         * HttpRequest reads.
         */
        public static void loadRetryConfig() {
            // Splitting an absent key's "" gives a one-element list holding "". Spaces are kept,
            // so "502, 503" gives "502" and " 503".
            retryCodes = Arrays.asList(config().optString("retryCodes", "").split(","));
            // The retry interval defaults to 7000 ms and the tries to 5.
            preferences.edit()
                    .putLong("GARREVO_RETRY_INTERVAL", config().optLong("retryInterval", 7000L))
                    .putInt("GARREVO_RETRY_MAXTRY", config().optInt("retryMaxTry", 5))
                    .apply();
        }

        /**
         * The root URL must end with a slash; the initiate URL is root + "initiate".
         */
        public static void loadEndpoints() {
            // When the garrevo.rootUrl system property is set, it replaces the built-in root.
            rootUrl = System.getProperty("garrevo.rootUrl", "https://api.adplatform.example/api/v1.0/");
        }

        public static void loadIspInfo() {
            // Country and ISP last across restarts through the preferences; the defaults match the
            // field initializers.
            country = preferences.getString("country", "iran");
            isp = preferences.getString("isp", "");
        }

        public static boolean isSendEnabled() {
            return sendEnabled;
        }

        public static int getTimeout() {
            return timeout;
        }

        public static String getAppKey() {
            return appKey;
        }

        public static String getCi() {
            return ci;
        }

        public static String getDeviceId() {
            // Needs instance to be set; it takes the ANDROID_ID entry from AdHelper's device info
            // and casts it to String.
            return (String) AdHelper.getDeviceInfo(instance.context, "ANDROID_ID");
        }

        public static List<String> getRetryCodes() {
            return retryCodes;
        }

        public static String getRootUrl() {
            return rootUrl;
        }

        public static void setCountry(String value) {
            // The field changes at once, and the preference is written in the background for
            // loadIspInfo to read later.
            country = value;
            preferences.edit().putString("country", value).apply();
        }

        public static void setIsp(String value) {
            isp = value;
            preferences.edit().putString("isp", value).apply();
        }
    }
}
