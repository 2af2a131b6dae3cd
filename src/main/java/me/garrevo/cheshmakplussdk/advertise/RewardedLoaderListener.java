/*
 * Relays AdMob rewarded video events to the caller's RewardedCallback and the loader's listener,
 * skipping each one when it is null. Loads and opens reach both. A failure reaches only the
 * listener, and a close reaches only the callback.
 */
package me.garrevo.cheshmakplussdk.advertise;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * AdMob rewarded video events, passed to the caller's callback and the loader's listener.
 */
public final class RewardedLoaderListener implements RewardedVideoAdListener {
    public AdMobLoader loader;
    public RewardedCallback callback;

    public RewardedLoaderListener(AdMobLoader loader, RewardedCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void onRewardedVideoAdLoaded() {
        if (this.callback != null) {
            this.callback.onRewardedVideoAdLoaded();
        }
        if (this.loader.listener != null) {
            this.loader.listener.onAdLoaded("admob", null);
        }
    }

    /**
     * Only the listener hears of a failure; error code 2, for example, is reported as "error code
     * 2".
     */
    @Override
    public final void onRewardedVideoAdFailedToLoad(int errorCode) {
        if (this.loader.listener != null) {
            this.loader.listener.onAdError("admob", "error code " + errorCode);
        }
    }

    @Override
    public final void onRewardedVideoAdOpened() {
        if (this.callback != null) {
            this.callback.onRewardedVideoAdOpened();
        }
        // The listener gets a show event, tagged "admob", at the moment the video opens.
        if (this.loader.listener != null) {
            this.loader.listener.onAdShown("admob");
        }
    }

    /**
     * Closing is not passed to the loader's listener.
     */
    @Override
    public final void onRewardedVideoAdClosed() {
        if (this.callback != null) {
            this.callback.onRewardedVideoAdClosed();
        }
    }
}
