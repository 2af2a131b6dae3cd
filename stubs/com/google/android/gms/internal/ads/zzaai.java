/*
 * Stand-in for Google Mobile Ads' internal wrapper of NativeAdOptions.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.NativeAdOptions;

public class zzaai {

    public zzaai(NativeAdOptions options) {
    }
}
