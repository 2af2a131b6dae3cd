package me.garrevo.cheshmakplussdk.advertise;

/**
 * Events of one GarrevoMrecAd.
 */
public interface MrecCallback {
    void onAdLoaded();

    void onAdFailedToLoad();
}
