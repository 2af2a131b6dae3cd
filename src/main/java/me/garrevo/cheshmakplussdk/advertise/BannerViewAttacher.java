/*
 * When run, puts the controller's current banner view into a GarrevoBannerAd container, clearing
 * the container first.
 */
package me.garrevo.cheshmakplussdk.advertise;

public final class BannerViewAttacher implements Runnable {

    public GarrevoBannerAd bannerAd;
    public AdDialogController controller;

    @Override
    public final void run() {
        if (this.bannerAd != null && this.controller.bannerView != null) {
            this.bannerAd.removeAllViews();
        }
        // bannerView is read at run time, so the BannerLoader most recently stored by showBanner
        // is the one attached.
        this.bannerAd.addView(this.controller.bannerView);
    }

    public BannerViewAttacher(AdDialogController controller,
                              GarrevoBannerAd bannerAd) {
        this.controller = controller;
        this.bannerAd = bannerAd;
    }
}
