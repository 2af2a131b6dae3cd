/*
 * Marks a rewarded ad as failed when it has neither loaded nor already failed and its activity is
 * not finishing. It then sets noAdsAvailable, calls onRewardedVideoAdFailedToLoad and clears the
 * callback so it is not called again, and sets selectedNetwork to "fld".
 */
package me.garrevo.cheshmakplussdk.advertise;

public final class RewardedTimeoutTask implements Runnable {

    public GarrevoRewardedAd rewardedAd;

    public RewardedTimeoutTask(GarrevoRewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    @Override
    public void run() {
        if (!rewardedAd.noAdsAvailable && !rewardedAd.isLoaded() && !rewardedAd.activity.isFinishing()) {
            rewardedAd.noAdsAvailable = true;
            if (rewardedAd.callback != null) {
                rewardedAd.callback.onRewardedVideoAdFailedToLoad();
                rewardedAd.callback = null;
            }
            rewardedAd.selectedNetwork = "fld";
        }
    }

}
