package me.garrevo.cheshmakplussdk.advertise;

/**
 * Events of one GarrevoRewardedAd, whichever network serves it.
 */
public interface RewardedCallback {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();
}
