/*
 * Timeout for native banner loading: when run, it marks a banner that has neither loaded nor
 * failed as failed, calls onAdFailedToLoad on its callback once, clears the callback and sets
 * network to a fixed marker.
 */
package me.garrevo.cheshmakplussdk.advertise;

public final class NativeBannerTimeoutTask
        implements Runnable {
    public GarrevoNativeBannerAd bannerAd;

    public NativeBannerTimeoutTask(GarrevoNativeBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public final void run() {
        if ((!this.bannerAd.failed) && (!this.bannerAd.isLoaded)) {
            this.bannerAd.failed = true;
            if (this.bannerAd.callback != null) {
                this.bannerAd.callback.onAdFailedToLoad();
                this.bannerAd.callback = null;
            }
            this.bannerAd.network = "fld";
        }
    }
}
