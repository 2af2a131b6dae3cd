/*
 * Stand-in for the Chartboost SDK's static entry point. Chartboost can't be had here: nothing is
 * ever cached (so nothing is shown), and each cache request answers "no fill" (NO_AD_FOUND)
 * through the delegate's failed-to-load call, later, on the main looper.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost {
    public static ChartboostDelegate delegate;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setActivityCallbacks(boolean enabled) {
    }

    public static void setAutoCacheAds(boolean autoCache) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static boolean hasInterstitial(String location) {
        return false;
    }

    public static boolean hasRewardedVideo(String location) {
        return false;
    }

    public static void cacheInterstitial(String location) {
        noFill(location, false);
    }

    public static void showInterstitial(String location) {
    }

    public static void cacheRewardedVideo(String location) {
        noFill(location, true);
    }

    public static void showRewardedVideo(String location) {
    }

    private static void noFill(String location, boolean rewarded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate == null) return;
            CBError.CBImpressionError error = CBError.CBImpressionError.NO_AD_FOUND;
            if (rewarded) delegate.didFailToLoadRewardedVideo(location, error);
            else delegate.didFailToLoadInterstitial(location, error);
        });
    }
}
