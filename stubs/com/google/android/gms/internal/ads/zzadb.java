/*
 * Stand-in for Google Mobile Ads' internal wrapper of the native ad loaded listener (never told
 * here: no native ad loads).
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class zzadb {

    public zzadb(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
    }
}
