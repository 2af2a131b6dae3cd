/*
 * Handles show, load, error and click events for a GarrevoInterstitialAd, logging them through
 * EventLogger with the ad type "in". Errors try the next network in ad.networks via loadNetwork
 * and report onAdFailedToLoad only after the last one fails. Once ad.failed is set, loads and
 * errors are ignored.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.eventlib.EventLogger;

public final class InterstitialEventListener implements AdEventListener {
    public GarrevoInterstitialAd ad;

    public InterstitialEventListener(GarrevoInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdShown(String network) {
        EventLogger.instance.logEvent(EventLogger.eventTypes.Show.name, network, "in");
    }

    @Override
    public void onAdLoaded(String network, JSONObject data) {
        // The web ad is marked ready only while the ad has not failed, and this happens before the
        // failed check that skips logging.
        if (this.ad.webAd != null && !this.ad.failed) this.ad.webAd.isReady = true;
        if (ad.failed) return;
        if (data == null)
            EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, network, "in",
                    new Pair<>("lt", AdHelper.currentTimeMillis() - ad.lastShowTime),
                    new Pair<>("sc", true));
        else {
            try {
                // Latency here is measured from ad.lastShowTime, which onAdError resets so each
                // fallback network is timed from the previous failure.
                data.put("lt", AdHelper.currentTimeMillis() - ad.lastShowTime);
                data.put("sc", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, network, "in", data);
        }
    }

    @Override
    public void onAdError(String network, String message) {
        if (ad.failed) return;
        EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, network, "in",
                new Pair<>("lt", AdHelper.currentTimeMillis() - ad.lastShowTime),
                new Pair<>("sc", false),
                new Pair<>("msg", message));
        this.ad.lastShowTime = AdHelper.currentTimeMillis();
        // A network missing from the list gives nextIndex 0, restarting at the first network; with
        // 2 networks, an error at index 1 gives 2 and ends the chain.
        int nextIndex = ad.networks.indexOf(network) + 1;
        if (ad.networks.size() != nextIndex) {
            this.ad.loadNetwork(nextIndex);
            return;
        }
        if (ad.callback != null) {
            ad.failed = true;
            ad.callback.onAdFailedToLoad();
        }
    }

    @Override
    public void onAdClick(String network, JSONObject data) {
        if (data == null) {
            EventLogger.instance.logEvent(EventLogger.eventTypes.Click.name, network, "in");
        } else {
            EventLogger.instance.logEvent(EventLogger.eventTypes.Click.name, network, "in", data);
        }
    }
}
