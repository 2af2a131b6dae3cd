/*
 * Stand-in for Google Mobile Ads' InterstitialAd. AdMob can't be had here: every load answers
 * "no fill" to the listener, later, on the main looper; nothing is ever loaded.
 * a(String) sets the ad unit id, a(AdListener) the listener, a(AdRequest) loads, b() is "loaded",
 * c() "loading".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public AdListener adListener;
    public boolean loading;

    public InterstitialAd(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    /** loadAd under the short name that the SDK's AdMob loader calls. */
    public void a(AdRequest request) {
        loadAd(request);
    }

    public boolean b() {
        return false;
    }

    public boolean c() {
        return loading;
    }

    public void show() {
    }
}
