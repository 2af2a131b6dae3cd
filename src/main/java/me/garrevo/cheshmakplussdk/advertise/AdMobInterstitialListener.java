/*
 * Forwards AdMob interstitial events to an InterstitialCallback and to the loader's
 * AdEventListener under source "admob". Retries go through the retryCount and maxRetries fields of
 * the shared AdMobLoader. A successful load calls AdHelper.flushEvents and resets retryCount. Each
 * open raises the show count in GarrevoCore.
 */
package me.garrevo.cheshmakplussdk.advertise;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import me.garrevo.cheshmakplussdk.core.GarrevoCore;

public final class AdMobInterstitialListener extends AdListener {

    public AdMobLoader loader;
    public InterstitialCallback callback;
    public GarrevoCore garrevoCore;
    public InterstitialAd interstitialAd;

    /**
     * Only the callback hears about the close; the loader's listener gets no event.
     */
    @Override
    public final void onAdClosed() {
        if (this.callback != null) {
            this.callback.onAdClosed();
        }
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onAdImpression() {
    }

    /**
     * Retries while retryCount is below maxRetries. For example, maxRetries 2 allows two reloads,
     * then reports an error. The count resets on the final failure so the next request starts fresh.
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        AdMobLoader advLoader = this.loader;

        final InterstitialAd interstitialAd = this.interstitialAd;

        // A null interstitialAd cannot be reloaded, so it goes straight to the error branch,
        // whatever the retry count.
        if (advLoader.maxRetries > advLoader.retryCount && interstitialAd != null) {
            advLoader.retryCount = advLoader.retryCount + 1;
            advLoader.requestInterstitial(interstitialAd);
        } else {
            advLoader.retryCount = 0;
            AdEventListener mListener = advLoader.listener;
            if (mListener != null) {
                mListener.onAdError("admob", "The interstitial ad is limited");
            }
        }
    }

    @Override
    public final void onAdLoaded() {
        InterstitialCallback callback = this.callback;
        if (callback != null) {
            callback.onAdLoaded();
        }

        // The listener is read from the loader at event time, so the loader's current listener is
        // the one notified.
        AdEventListener listener = this.loader.listener;
        if (listener != null) {
            listener.onAdLoaded("admob", null);
        }

        AdHelper.flushEvents();

        // Reset after success so that a later failure gets the full number of retries again.
        this.loader.retryCount = 0;
    }

    @Override
    public final void onAdClicked() {
        AdEventListener listener = this.loader.listener;
        if (listener != null) {
            listener.onAdClick("admob", null);
        }
    }

    @Override
    public final void onAdOpened() {
        InterstitialCallback callback = this.callback;
        if (callback != null) {
            callback.onAdOpened();
        }

        // Every open adds one to the show count kept in GarrevoCore.
        this.garrevoCore.setShowCount(this.garrevoCore.getShowCount() + 1);

        AdEventListener listener = this.loader.listener;
        if (listener != null) {
            listener.onAdShown("admob");
        }
    }

    public AdMobInterstitialListener(AdMobLoader loader, InterstitialCallback callback,
                                     GarrevoCore garrevoCore,
                                     InterstitialAd interstitialAd) {
        super();
        this.loader = loader;
        this.callback = callback;
        this.garrevoCore = garrevoCore;
        this.interstitialAd = interstitialAd;
    }
}
