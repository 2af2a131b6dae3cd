package com.telvetec.proxygram;

import android.os.Handler;
import android.os.Looper;

import me.garrevo.cheshmakplussdk.advertise.InterstitialCallback;

/**
 * Shows the interstitial as soon as it has loaded, once per launch.
 */
public class InterstitialAdListener implements InterstitialCallback {
    public final MainActivity activity;

    public InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Some networks report a load twice; adShown keeps the ad from showing again. The show is
     * posted to the main thread, since a web ad reports its load from its page's thread, before
     * the SDK has marked it ready.
     */
    @Override
    public void onAdLoaded() {
        if (!activity.adShown) {
            activity.adShown = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    activity.interstitialAd.show();
                }
            });
        }
    }

    @Override
    public void onAdFailedToLoad() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }
}
