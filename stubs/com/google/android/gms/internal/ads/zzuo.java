/*
 * Stand-in for Google Mobile Ads' internal client registry: i.b.a(context, adUnitId, adapters)
 * makes a native AdLoader builder.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zzuo {
    public static final zzuo i = new zzuo();
    public final Creator b = new Creator();

    public static class Creator {
        public zzux a(Context context, String adUnitId, zzaje adapterCreator) {
            return new zzux();
        }
    }
}
