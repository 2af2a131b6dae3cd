/*
 * Relays AdMob banner events to the wrapping view's own callback, when the view is a
 * GarrevoBannerAd or GarrevoMrecAd, and to the loader's listener under the name "admob". Opens and
 * closes reach only a GarrevoBannerAd callback; clicks and failures reach only the loader's
 * listener.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * AdMob events of one banner or MREC view. A load puts the AdView into that view.
 */
public final class BannerAdListener extends AdListener {
    public AdMobLoader loader;
    /**
     * Typed Object, so each use checks its class; onAdLoaded needs it to be a ViewGroup.
     */
    public Object view;
    public AdView adView;

    public BannerAdListener(AdMobLoader loader, Object view, AdView adView) {
        this.loader = loader;
        this.view = view;
        this.adView = adView;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // The view's own callback is not told of a failure here.
        if (this.loader.listener != null) {
            this.loader.listener.onAdError("admob", "error code " + errorCode);
        }
    }

    @Override
    public final void onAdLoaded() {
        ((ViewGroup) this.view).removeAllViews();
        ((ViewGroup) this.view).addView(this.adView);
        if (this.view instanceof GarrevoBannerAd && ((GarrevoBannerAd) this.view).callback != null) {
            ((GarrevoBannerAd) this.view).callback.onAdLoaded();
        }
        if (this.view instanceof GarrevoMrecAd && ((GarrevoMrecAd) this.view).callback != null) {
            ((GarrevoMrecAd) this.view).callback.onAdLoaded();
        }
        // Reported last, once the view already holds the ad.
        if (this.loader.listener != null) {
            this.loader.listener.onAdLoaded("admob", null);
        }
    }

    @Override
    public final void onAdOpened() {
        if (this.view instanceof GarrevoBannerAd && ((GarrevoBannerAd) this.view).callback != null) {
            ((GarrevoBannerAd) this.view).callback.onAdOpened();
        }
    }

    @Override
    public final void onAdClosed() {
        if (this.view instanceof GarrevoBannerAd && ((GarrevoBannerAd) this.view).callback != null) {
            ((GarrevoBannerAd) this.view).callback.onAdClosed();
        }
    }

    @Override
    public final void onAdClicked() {
        if (this.loader.listener != null) {
            this.loader.listener.onAdClick("admob", null);
        }
    }
}
