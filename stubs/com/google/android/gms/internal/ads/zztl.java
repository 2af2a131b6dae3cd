/*
 * Stand-in for Google Mobile Ads' internal AdListener wrapper.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;

public class zztl {
    public final AdListener a;

    public zztl(AdListener adListener) {
        this.a = adListener;
    }
}
