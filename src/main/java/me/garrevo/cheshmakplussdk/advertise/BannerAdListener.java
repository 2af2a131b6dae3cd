package me.garrevo.cheshmakplussdk.advertise;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * AdMob events of one banner or MREC view (AdListener's names as AdMobInterstitialListener uses
 * them). A load puts the AdView into that view.
 */
public final class BannerAdListener extends AdListener {
    public AdMobLoader loader;
    public Object view;
    public AdView adView;

    public BannerAdListener(AdMobLoader loader, Object view, AdView adView) {
        this.loader = loader;
        this.view = view;
        this.adView = adView;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        if (this.loader.listener != null) {
            this.loader.listener.onAdError("admob", "error code " + errorCode);
        }
    }

    // Loaded
    @Override
    public final void d() {
        ((ViewGroup) this.view).removeAllViews();
        ((ViewGroup) this.view).addView(this.adView);
        if (this.view instanceof GarrevoBannerAd && ((GarrevoBannerAd) this.view).callback != null) {
            ((GarrevoBannerAd) this.view).callback.onAdLoaded();
        }
        if (this.view instanceof GarrevoMrecAd && ((GarrevoMrecAd) this.view).callback != null) {
            ((GarrevoMrecAd) this.view).callback.onAdLoaded();
        }
        if (this.loader.listener != null) {
            this.loader.listener.onAdLoaded("admob", null);
        }
    }

    // Opened
    @Override
    public final void e() {
        if (this.view instanceof GarrevoBannerAd && ((GarrevoBannerAd) this.view).callback != null) {
            ((GarrevoBannerAd) this.view).callback.onAdOpened();
        }
    }

    // Closed
    @Override
    public final void a() {
        if (this.view instanceof GarrevoBannerAd && ((GarrevoBannerAd) this.view).callback != null) {
            ((GarrevoBannerAd) this.view).callback.onAdClosed();
        }
    }

    // Clicked
    @Override
    public final void m() {
        if (this.loader.listener != null) {
            this.loader.listener.onAdClick("admob", null);
        }
    }
}
