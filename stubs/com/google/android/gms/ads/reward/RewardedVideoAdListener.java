/*
 * Stand-in for Google Mobile Ads' RewardedVideoAdListener: the rewarded video events the SDK
 * takes (only the failure to load is ever told here).
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
