package me.garrevo.cheshmakplussdk.advertise;

/**
 * Events of one GarrevoNativeBannerAd.
 */
public interface NativeBannerCallback {
    void onAdLoaded();

    void onAdFailedToLoad();
}
