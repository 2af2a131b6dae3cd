/*
 * Passes AdMob failure and click events of one native banner load to the loader's listener, tagged
 * "admob"; when that listener is null the event is dropped. The ad field is stored but not read
 * here.
 */
package me.garrevo.cheshmakplussdk.advertise;

import com.google.android.gms.ads.AdListener;

/**
 * AdMob events of one native banner load: its failure and clicks.
 */
public final class NativeAdListener extends AdListener {
    public AdMobLoader loader;
    public GarrevoNativeBannerAd ad;

    public NativeAdListener(AdMobLoader loader, GarrevoNativeBannerAd ad) {
        this.loader = loader;
        this.ad = ad;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        if (this.loader.listener != null) {
            // The integer code is turned into text, so code 3 becomes "error code 3".
            this.loader.listener.onAdError("admob", "error code " + errorCode);
        }
    }

    @Override
    public final void onAdClicked() {
        if (this.loader.listener != null) {
            this.loader.listener.onAdClick("admob", null);
        }
    }
}
