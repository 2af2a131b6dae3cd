/*
 * Stand-in for Google Mobile Ads' AdLoader (native ads), built from the builder its listeners were
 * set on. AdMob can't be had here: every load answers "no fill" to that AdListener, later, on the
 * main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.zzux;

public class AdLoader {
    public zzux builder;

    public AdLoader(Context context, zzux builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.adListener != null) {
                builder.adListener.a.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
