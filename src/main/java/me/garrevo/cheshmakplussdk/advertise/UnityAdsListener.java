/*
 * Passes Unity Ads errors to the AdEventListener under the network name "un" and turns finished
 * placements into close callbacks on the AdManager.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;

public final class UnityAdsListener implements com.unity3d.ads.IUnityAdsListener {

    public AdManager adManager;
    public AdEventListener eventListener;

    public UnityAdsListener(AdManager adManager, AdEventListener eventListener, boolean loadOnInit, Activity activity) {
        this.adManager = adManager;
        this.eventListener = eventListener;
    }

    @Override
    public void onUnityAdsError(com.unity3d.ads.b.UnityAdsError errorCode, String error) {
        if (eventListener != null) {
            eventListener.onAdError("un", error);
        }
    }

    /**
     * Placement "ints" closes the interstitial and "video" closes the rewarded ad, each only when
     * its callback is set and sdkKey differs from the placement id. For example, an sdkKey of
     * "video" blocks the rewarded close. Other placement ids do nothing, and the finish state is
     * not used.
     */
    @Override
    public void onUnityAdsFinish(String placementId, com.unity3d.ads.b.FinishState completionState) {
        if (adManager.interstitialCallback != null) {
            if (placementId.equals("ints") && !adManager.sdkKey.equals(placementId)) {
                adManager.interstitialCallback.onAdClosed();
            }
        }
        if (adManager.rewardedCallback != null) {
            if (placementId.equals("video") && !adManager.sdkKey.equals(placementId)) {
                adManager.rewardedCallback.onRewardedVideoAdClosed();
            }

        }

    }
}
