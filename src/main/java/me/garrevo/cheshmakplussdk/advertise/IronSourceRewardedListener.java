/*
 * RewardedVideoListener for IronSource rewarded video; the constructor stores neither the adapter
 * nor the callback.
 */
package me.garrevo.cheshmakplussdk.advertise;

import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSourceRewardedListener implements RewardedVideoListener {
    public IronSourceRewardedListener(IronSourceAdapter owner, RewardedCallback callback) {
    }
}
