/*
 * Runnable for the MREC load timeout: unless the ad already failed or loaded, it marks it failed,
 * notifies and clears the callback, removes its views and sets network to "fld".
 */
package me.garrevo.cheshmakplussdk.advertise;

public final class MrecTimeoutTask implements Runnable {
    public GarrevoMrecAd ad;

    @Override
    public void run() {
        if (ad.failed || ad.isLoaded) return;
        ad.failed = true;
        if (ad.callback != null) {
            ad.callback.onAdFailedToLoad();
            ad.callback = null;
        }
        ad.removeAllViews();
        ad.network = "fld";
    }

    public MrecTimeoutTask(GarrevoMrecAd ad) {
        this.ad = ad;
    }
}
