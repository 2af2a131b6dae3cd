package me.garrevo.cheshmakplussdk.advertise;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Deferred form of loadBanner's main-thread request: loads the AdView with a default request.
 */
public final class BannerLoaderTask implements Runnable {
    public AdView adView;

    public BannerLoaderTask(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void run() {
        this.adView.loadAd(new AdRequest.Builder().build());
    }
}
