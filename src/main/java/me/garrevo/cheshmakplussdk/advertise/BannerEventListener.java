/*
 * Handles load, error and click events for a GarrevoBannerAd. Each event is logged through
 * EventLogger with the ad type "bn", and the handlers update banner fields that BannerTimeoutTask
 * also reads. A load logs one latency event measured from banner.lastLoadTime and sets isLoaded.
 * An error logs a failed latency event, clears the banner's views and moves to the next entry of
 * banner.networks through loadNetwork, calling onAdFailedToLoad once the list is used up.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.util.AttributeSet;
import android.util.Pair;

import com.unity3d.ads.b;

import org.json.JSONException;
import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.eventlib.EventLogger;

public final class BannerEventListener implements AdEventListener {
    public GarrevoBannerAd banner;
    public AttributeSet attrs;

    public BannerEventListener(GarrevoBannerAd banner, AttributeSet attrs) {
        this.banner = banner;
        this.attrs = attrs;
    }

    @Override
    public void onAdLoaded(final String network, JSONObject data) {
        // BannerViewAttacher is handed to b.runOnUiThread only when the banner has not failed,
        // network equals "chsh" and a controller exists.
        if (!banner.failed && banner.network.equals("chsh") && banner.controller != null)
            b.runOnUiThread(new BannerViewAttacher(banner.controller, banner));
        // Latency is logged only for the first successful load of a banner that has not failed;
        // loadReported keeps repeated onAdLoaded calls from logging again.
        if (!banner.failed && !banner.loadReported && !banner.isLoaded) {
            if (data == null) {
                EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, network, "bn",
                        new Pair<>("lt", AdHelper.currentTimeMillis() - banner.lastLoadTime),
                        new Pair<>("sc", true));
            } else {
                // Puts the elapsed time and success flag into the caller's JSONObject; a
                // JSONException is only printed and the event is still logged.
                try {
                    data.put("lt", AdHelper.currentTimeMillis() - banner.lastLoadTime);
                    data.put("sc", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, network, "bn", data);
            }
            banner.loadReported = true;
        }
        banner.isLoaded = true;
    }

    @Override
    public void onAdError(String network, String message) {
        if (!banner.failed) {
            EventLogger.instance.logEvent(EventLogger.eventTypes.latency.name, network, "bn",
                    new Pair<>("lt", AdHelper.currentTimeMillis() - banner.lastLoadTime),
                    new Pair<>("sc", false),
                    new Pair<>("msg", message));
            // Restarting the clock makes the next network's latency count from this failure, not
            // from the first request.
            banner.lastLoadTime = AdHelper.currentTimeMillis();
            banner.removeAllViews();
            // indexOf gives -1 for a network not in the list, so nextIndex becomes 0 and loading
            // restarts at the first network; with 3 networks, failing at index 2 gives 3 and ends
            // the chain.
            int nextIndex = banner.networks.indexOf(network) + 1;
            if (banner.networks.size() != nextIndex) {
                banner.loadNetwork(nextIndex, attrs);
                return;
            }
            if (banner.callback != null) {
                banner.failed = true;
                banner.callback.onAdFailedToLoad();
            }
        }
    }

    @Override
    public void onAdClick(String network, JSONObject data) {
        if (data == null)
            EventLogger.instance.logEvent(EventLogger.eventTypes.Click.name, network, "bn");
        else
            EventLogger.instance.logEvent(EventLogger.eventTypes.Click.name, network, "bn", data);
    }

    @Override
    public void onAdShown(String event) {
    }
}
