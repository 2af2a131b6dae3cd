/*
 * Runs on the UI thread the two steps that createRewardedAd performs directly when it is already
 * on the main thread. It first attaches the RewardedLoaderListener for the callback, then loads
 * the rewarded placement, so the listener is in place before the load begins.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class AdMobRewardedLoaderTask implements Runnable {
    public AdMobLoader admobLoader;
    public RewardedVideoAd rewardedVideo;
    public Activity activity;
    public RewardedCallback callback;

    public AdMobRewardedLoaderTask(AdMobLoader admobLoader,
                                   RewardedCallback callback,
                                   RewardedVideoAd rewardedVideoAd,
                                   Activity activity) {
        this.admobLoader = admobLoader;
        this.callback = callback;
        this.rewardedVideo = rewardedVideoAd;
        this.activity = activity;
    }

    @Override
    public void run() {
        admobLoader.setRewardedListener(callback, rewardedVideo);
        AdMobLoader.loadRewardedVideo(rewardedVideo, activity);
    }
}
