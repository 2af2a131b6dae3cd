/*
 * Logs rewarded ad events, tagged rw, for a GarrevoRewardedAd and moves it through its network
 * fallback list. Load and error latencies are logged only while noAdsAvailable is false. An error
 * also restarts the latency clock and loads the network after the failing one. Once the last
 * network fails, it sets noAdsAvailable and calls onRewardedVideoAdFailedToLoad. Shows and clicks
 * are always logged.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.util.Pair;

import me.garrevo.cheshmakplussdk.eventlib.EventLogger;

import org.json.JSONObject;

public final class RewardedEventListener implements AdEventListener {

    public GarrevoRewardedAd rewardedAd;

    public RewardedEventListener(GarrevoRewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    @Override
    public void onAdLoaded(String adNetworkName, JSONObject parameters) {
        if (!rewardedAd.noAdsAvailable) {
            EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, adNetworkName, "rw", new Pair("lt", (AdHelper.currentTimeMillis() - rewardedAd.lastRequestTime)), new Pair("sc", true));
        }
    }

    @Override
    public void onAdError(String adNetworkName, String error) {
        if (!rewardedAd.noAdsAvailable) {
            EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, adNetworkName, "rw", new Pair("lt", (AdHelper.currentTimeMillis() - rewardedAd.lastRequestTime)), new Pair("sc", false), new Pair("msg", error));
            rewardedAd.lastRequestTime = AdHelper.currentTimeMillis();
            // An error from the last name in networkNames gives a pos equal to the size and ends
            // the chain. An unknown name gives pos 0. noAdsAvailable is set only when a callback
            // exists.
            int pos = rewardedAd.networkNames.indexOf(adNetworkName) + 1;
            if (!(rewardedAd.networkNames.size() == pos)) {
                rewardedAd.loadNetwork(pos);
            } else {
                if (rewardedAd.callback != null) {
                    rewardedAd.noAdsAvailable = true;
                    rewardedAd.callback.onRewardedVideoAdFailedToLoad();
                }
            }
        }
    }

    @Override
    public void onAdShown(String adNetworkName) {
        EventLogger.instance.logEvent(EventLogger.eventTypes.Show.name, adNetworkName, "rw");
    }

    @Override
    public void onAdClick(String adNetworkName, JSONObject jsonObject) {
        EventLogger.instance.logEvent(EventLogger.eventTypes.Click.name, adNetworkName, "rw");
    }
}
