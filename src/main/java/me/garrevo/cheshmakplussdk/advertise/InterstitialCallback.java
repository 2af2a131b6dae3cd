package me.garrevo.cheshmakplussdk.advertise;

/**
 * Events of one GarrevoInterstitialAd, whichever network serves it.
 */
public interface InterstitialCallback {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdOpened();

    void onAdClosed();
}
