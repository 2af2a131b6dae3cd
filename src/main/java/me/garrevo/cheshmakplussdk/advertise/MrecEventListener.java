/*
 * Handles load, error and click events for a GarrevoMrecAd, logging each through EventLogger with
 * the ad type "mr". A first successful load logs latency since ad.lastLoadTime and sets isLoaded,
 * which MrecTimeoutTask checks. An error logs a failed latency event, clears the ad's views and
 * tries the next entry of ad.networks, calling onAdFailedToLoad once all are exhausted.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.util.AttributeSet;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.eventlib.EventLogger;

public final class MrecEventListener implements AdEventListener {
    public GarrevoMrecAd ad;
    public AttributeSet attrs;

    public MrecEventListener(GarrevoMrecAd ad, AttributeSet attrs) {
        this.ad = ad;
        this.attrs = attrs;
    }

    @Override
    public void onAdLoaded(final String network, JSONObject data) {
        // loadReported limits latency logging to one event per ad, even if onAdLoaded is called again.
        if (!ad.failed && !ad.loadReported && !ad.isLoaded) {
            // The success latency event carries only "lt"; unlike the banner and interstitial
            // listeners, no "sc" flag is added.
            if (data == null) {
                EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, network, "mr",
                        new Pair<>("lt", AdHelper.currentTimeMillis() - ad.lastLoadTime));
            } else {
                try {
                    // A JSONException is printed and the event is still logged with the data as it
                    // stands.
                    data.put("lt", AdHelper.currentTimeMillis() - ad.lastLoadTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, network, "mr", data);
            }
            ad.loadReported = true;
        }
        ad.isLoaded = true;
    }

    @Override
    public void onAdError(String network, String message) {
        if (!ad.failed) {
            EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, network, "mr",
                    new Pair<>("lt", AdHelper.currentTimeMillis() - ad.lastLoadTime),
                    new Pair<>("sc", false),
                    new Pair<>("msg", message));
            // Resetting the start time makes the next network's latency count from this failure.
            ad.lastLoadTime = AdHelper.currentTimeMillis();
            ad.removeAllViews();
            // A network not in the list yields index 0 and restarts the chain; the chain ends when
            // nextIndex equals the list size.
            int nextIndex = ad.networks.indexOf(network) + 1;
            if (ad.networks.size() != nextIndex) {
                ad.loadNetwork(nextIndex, attrs);
                return;
            }
            if (ad.callback != null) {
                ad.failed = true;
                ad.callback.onAdFailedToLoad();
            }
        }
    }

    @Override
    public void onAdClick(String network, JSONObject data) {
        if (data == null)
            EventLogger.instance.logEvent(EventLogger.eventTypes.Click.name, network, "mr");
        else
            EventLogger.instance.logEvent(EventLogger.eventTypes.Click.name, network, "mr", data);
    }

    @Override
    public void onAdShown(String event) {
    }
}
