/*
 * Runnable for the banner load timeout: unless the banner already failed or loaded, it marks it
 * failed, notifies and clears the callback, removes its views and sets network to "fld".
 */
package me.garrevo.cheshmakplussdk.advertise;

public final class BannerTimeoutTask implements Runnable {
    public GarrevoBannerAd ad;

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

    public BannerTimeoutTask(GarrevoBannerAd ad) {
        this.ad = ad;
    }
}
