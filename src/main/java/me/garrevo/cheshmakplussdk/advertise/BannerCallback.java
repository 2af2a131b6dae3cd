package me.garrevo.cheshmakplussdk.advertise;

/**
 * Events of one GarrevoBannerAd, whichever network serves it.
 */
public interface BannerCallback {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdOpened();

    void onAdClosed();
}
