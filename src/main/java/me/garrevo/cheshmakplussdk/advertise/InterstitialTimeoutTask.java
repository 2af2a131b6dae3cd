/*
 * Runnable for the interstitial load timeout: unless the ad already failed, is loaded or its
 * activity is finishing, it marks it failed, notifies and clears the callback and sets network to
 * "fld".
 */
package me.garrevo.cheshmakplussdk.advertise;

public final class InterstitialTimeoutTask implements Runnable {
    public GarrevoInterstitialAd ad;

    @Override
    public void run() {
        if (ad.failed || ad.isLoaded() || ad.activity.isFinishing()) return;
        ad.failed = true;
        if (ad.callback != null) {
            ad.callback.onAdFailedToLoad();
            ad.callback = null;
        }
        ad.network = "fld";
    }

    public InterstitialTimeoutTask(GarrevoInterstitialAd ad) {
        this.ad = ad;
    }
}
