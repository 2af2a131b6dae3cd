/*
 * Logs native banner events, tagged nb, for a GarrevoNativeBannerAd and moves it through its
 * network fallback list. A success logs one latency event, guarded by failed, loadReported and
 * isLoaded. An error logs a failed latency event, restarts the clock and loads the next network.
 * After the last network fails it reports onAdFailedToLoad.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.util.Pair;

import me.garrevo.cheshmakplussdk.eventlib.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeBannerEventListener implements AdEventListener {

    public GarrevoNativeBannerAd nativeBannerAd;

    public NativeBannerEventListener(GarrevoNativeBannerAd nativeBannerAd) {
        this.nativeBannerAd = nativeBannerAd;
    }

    @Override
    public void onAdLoaded(String adNetworkName, JSONObject jsonObject) {
        if (!nativeBannerAd.failed && !nativeBannerAd.loadReported && !nativeBannerAd.isLoaded) {
            if (jsonObject == null) {
                EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, adNetworkName, "nb", new Pair("lt", AdHelper.currentTimeMillis() - nativeBannerAd.lastLoadTime), new Pair("sc", true));
            } else {
                try {
                    // lt is milliseconds since lastLoadTime. For example, created at 1000 and
                    // loaded at 1350 gives 350.
                    jsonObject.put("lt", AdHelper.currentTimeMillis() - nativeBannerAd.lastLoadTime);
                    jsonObject.put("sc", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, adNetworkName, "nb", jsonObject);
            }
            nativeBannerAd.loadReported = true;
        }
        // Set even when the log was skipped, so later onAdLoaded calls skip logging while it stays
        // true.
        nativeBannerAd.isLoaded = true;
    }

    @Override
    public void onAdError(String adNetworkName, String error) {
        if (!nativeBannerAd.failed) {
            EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, adNetworkName, "nb", new Pair("lt", AdHelper.currentTimeMillis() - nativeBannerAd.lastLoadTime), new Pair("sc", false), new Pair("msg", error));
            // Reset so that the next network's latency is measured from this failure.
            nativeBannerAd.lastLoadTime = AdHelper.currentTimeMillis();
            // For example, with networks [admob, un], an admob error gives pos 1 and loads un. A
            // later un error gives pos 2, which equals the size and ends the chain. A name missing
            // from the list gives pos 0, the first network.
            int pos = nativeBannerAd.networks.indexOf(adNetworkName) + 1;
            if (nativeBannerAd.networks.size() != pos) {
                nativeBannerAd.loadNetwork(pos);
            } else {
                // failed is set only when a callback exists. With no callback, later errors keep
                // being logged.
                if (nativeBannerAd.callback != null) {
                    nativeBannerAd.failed = true;
                    nativeBannerAd.callback.onAdFailedToLoad();
                }
            }
        }
    }

    @Override
    public void onAdShown(String adNetworkName) {
        // Don't log any event ...
    }

    @Override
    public void onAdClick(String adNetworkName, JSONObject jsonObject) {
        if (jsonObject == null) {
            EventLogger.instance.logEvent(EventLogger.eventTypes.Click.name, adNetworkName, "nb");
        } else {
            EventLogger.instance.logEvent(EventLogger.eventTypes.Click.name, adNetworkName, "nb", jsonObject);
        }
    }
}
