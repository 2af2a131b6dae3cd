/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd and its loaded listener. No native ad is ever
 * loaded here.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
