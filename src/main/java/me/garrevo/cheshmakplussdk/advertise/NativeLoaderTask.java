/*
 * Wraps one AdLoader so that a load with a new, empty AdRequest can be posted to a thread's queue
 * and run later.
 */
package me.garrevo.cheshmakplussdk.advertise;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Deferred form of loadNativeBanner's main-thread request.
 */
public final class NativeLoaderTask implements Runnable {
    public AdLoader adLoader;

    public NativeLoaderTask(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    @Override
    public final void run() {
        this.adLoader.loadAd(new AdRequest.Builder().build());
    }
}
