/*
 * Keeps shared ad state in one lazily created AdManager. The constructor initializes the config
 * and the core, copies the core's SDK key and sets initialized to false. UnityAdsListener later
 * reads the stored interstitial and rewarded callbacks and the key. The static helpers for random
 * numbers, time, UUIDs and the SDK version work without an instance.
 */
package me.garrevo.cheshmakplussdk.advertise;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoUtils;

public class AdManager {

    public static AdManager instance;
    public boolean initialized;
    public InterstitialCallback interstitialCallback;
    public RewardedCallback rewardedCallback;

    public String sdkKey;

    public AdManager() {
        GarrevoUtils.config.init();
        GarrevoCore.instance.initialize();
        sdkKey = GarrevoCore.instance.getSdkKey();
        initialized = false;
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;

    }

    /**
     * Returns a value from 0 to maxInt - 1. A bound of zero or less makes nextInt throw, which is
     * caught and returns 0.
     */
    public static int randomInt(int maxInt) {
        try {
            Random rand = new Random();
            return rand.nextInt(maxInt);

        } catch (Throwable e) {
            return 0;
        }
    }

    public static int getSdkVersion() {
        try {
            Class<?> garrevoClass = Class.forName("me.garrevo.android.sdk.core.Garrevo");

            Method getVersionMethod = garrevoClass.getDeclaredMethod("getGarrevoVersion");

            // Any failure returns 0. That covers a missing class or method, a result that is not
            // an Integer, and a null result that fails when unboxed.
            return (Integer) getVersionMethod.invoke(null);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getCurrentTime() {
        return new Date(System.currentTimeMillis()).getTime();
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * A null argument is ignored. An object that implements both interfaces is stored in both
     * fields, and a new callback of one type replaces only its own field.
     */
    public final void setCallback(Object object) {
        if (object != null) {
            if (object instanceof InterstitialCallback) {
                this.interstitialCallback = (InterstitialCallback) object;
            }
            if (object instanceof RewardedCallback) {
                this.rewardedCallback = (RewardedCallback) object;
            }
        }
    }

}
