/*
 * Stand-in for Google Mobile Ads' internal MobileAds singleton: b() gives it, a(context, appId,
 * settings) initializes (nothing to set up here), a(context) gives the rewarded video ad.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class zzwv {
    public static final zzwv instance = new zzwv();

    public static zzwv b() {
        return instance;
    }

    public void a(Context context, String appId, Object settings) {
    }

    public RewardedVideoAd a(Context context) {
        return new RewardedVideoAd();
    }
}
