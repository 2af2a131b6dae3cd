/*
 * When AdMob delivers a native ad, this replaces whatever the ad's container holds with a new copy
 * of its native layout. It then tells the ad's NativeBannerCallback and then the loader's
 * listener, skipping either one if it is null.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Fills the native ad's layout into its container when AdMob loads a native ad.
 */
public final class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public AdMobLoader loader;
    public GarrevoNativeBannerAd ad;

    public NativeAdLoadedListener(AdMobLoader loader, GarrevoNativeBannerAd ad) {
        this.loader = loader;
        this.ad = ad;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        ViewGroup container = this.ad.getNativeAdContainer();
        // Clearing first means repeated loads leave only one inflated layout in the container.
        container.removeAllViews();
        // Inflating against the container with attach set to false applies the container's layout
        // params, while addView does the attaching.
        container.addView(LayoutInflater.from(this.ad.getActivity()).inflate(this.ad.getNativeLayout(), container, false));
        if (this.ad.getNativeBannerCallback() != null) {
            this.ad.getNativeBannerCallback().onAdLoaded();
        }
        if (this.loader.listener != null) {
            this.loader.listener.onAdLoaded("admob", null);
        }
    }
}
