/*
 * Loads the wrapped AdMob interstitial with a newly built default AdRequest each time it runs.
 */
package me.garrevo.cheshmakplussdk.advertise;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdRequestRunnable implements Runnable {

    public InterstitialAd interstitialAd;

    @Override
    public final void run() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public AdRequestRunnable(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
