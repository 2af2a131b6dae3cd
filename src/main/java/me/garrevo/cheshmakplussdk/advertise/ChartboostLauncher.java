/*
 * Starts Chartboost and caches one ad. start runs the background, SDK-presence and
 * advertise-enabled checks and reports failures under "ch". It then starts Chartboost with the app
 * id and signature from GarrevoCore, installs a delegate from the shared AdHelper, calls the
 * lifecycle methods, and caches an interstitial for adType 1 or a rewarded video for adType 2. Set
 * listener before calling start, because start hands on its current value.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

import me.garrevo.cheshmakplussdk.core.GarrevoCore;

public final class ChartboostLauncher {

    /**
     * "Default" is the location name for both the cache request and the availability check.
     */
    public String mInterstitialLabel = "Default";
    public String mRewardedLabel = "Default";
    public long startTime;
    public AdEventListener listener;


    public final void start(Activity activity, Object advCallback,
                            final int adType) {

        // Taken before the checks, so startTime is updated even when start returns early.
        startTime = AdHelper.currentTimeMillis();

        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable()) {
            final String message = AdHelper.isAppInBackground() ? "app in background"
                    : "Garrevo not available";
            if (this.listener != null) {
                this.listener.onAdError("ch", message);
            }
            return;
        }

        GarrevoCore csh = GarrevoCore.getInstance(activity);
        if (!csh.isAdvertiseEnabled()) {
            if (this.listener != null) {
                this.listener.onAdError("ch", "Advertise not enable");
            }
            return;
        }

        /**
         * Chartboost app signature
         */
        final String appSignature = GarrevoCore.instance.getChartboostAppSignature();

        /**
         * Chartboost app id
         */
        final String appId = GarrevoCore.instance.getChartboostAppId();

        Chartboost.startWithAppId(activity, appId,
                appSignature);

        // Reusing the one helper keeps its callback fields across launches.
        if (AdHelper.instance == null) {
            AdHelper.instance = new AdHelper();
        }
        Chartboost.setDelegate(AdHelper
                .instance.getChartboostDelegate(advCallback, this.listener, this.startTime));
        // Chartboost is told not to track the activity lifecycle itself, which is why onCreate,
        // onStart and onResume are called by hand below.
        Chartboost.setActivityCallbacks(false);
        Chartboost.setAutoCacheAds(true);
        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
        Chartboost.onResume(activity);

        // Caching happens only when no ad is already available at that location. Any adType other
        // than 1 or 2 only initializes Chartboost.
        if (adType == 1 && !Chartboost.hasInterstitial(mInterstitialLabel)) {
            Chartboost.cacheInterstitial(mInterstitialLabel);
        }
        if (adType == 2 && !Chartboost.hasRewardedVideo(mRewardedLabel)) {
            Chartboost.cacheRewardedVideo(mRewardedLabel);
        }
    }
}
