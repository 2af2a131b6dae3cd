/*
 * Sends ad requests for a banner or interstitial slot to a server and passes the response to a
 * receiver. loadBannerAd and loadInterstitialAd build the URL from the garrevo.adServerUrl system
 * property, or a built-in default base, plus a slot suffix. Both then go through requestAd, which
 * holds the receiver weakly and starts an HttpRequest. A single shared loader is obtained through
 * getInstance.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.garrevo.cheshmakplussdk.core.network.HttpRequest;

public class AdDataLoader {
    /**
     * Shared loader, assigned on the first getInstance call.
     */
    public static AdDataLoader instance;


    public final void requestAd(String data, ResponseReceiver receiverObject, String path) {

        // Held weakly so that a pending request does not by itself keep the receiver reachable.
        WeakReference<ResponseReceiver> receiver = new WeakReference<>(receiverObject);

        HashMap<String, String> requestHeaders = new HashMap<String, String>();
        // The client clock in milliseconds is sent as the time header with every request.
        requestHeaders.put("time", String.valueOf(System.currentTimeMillis()));
        requestHeaders.put("Content-Type", "application/json");

        // The same getBannerData tag is passed for interstitial requests too.
        HttpRequest adRequest = new HttpRequest(path, 0, data, requestHeaders, "getBannerData");
        NetworkResponseListener networkResponseListener = new NetworkResponseListener(receiver);
        // The listener is attached before execute so the response has somewhere to go.
        adRequest.listener = networkResponseListener;
        adRequest.execute();
    }

    public final void loadBannerAd(String data, ResponseReceiver receiverObject) {
        // With the property unset, the path is the default base followed by ad/bn. A custom base
        // must end with a slash, because the suffix is appended by plain concatenation.
        String path = Uri.parse(System.getProperty("garrevo.adServerUrl", "https://plus.adserver.example/api/v1.0/") + "ad/bn")
                .toString();

        requestAd(data, receiverObject, path);
    }

    public final void loadInterstitialAd(String data, ResponseReceiver receiverObject) {

        String path = Uri.parse(System.getProperty("garrevo.adServerUrl", "https://plus.adserver.example/api/v1.0/") + "ad/in")
                .toString();

        requestAd(data, receiverObject, path);
    }

    /**
     * Double-checked locking. The unlocked check skips the lock once the loader exists, and the
     * second check inside the lock stops two threads that both saw null from each creating a
     * loader.
     */
    public static AdDataLoader getInstance() {
        if (AdDataLoader.instance == null) {
            synchronized (AdDataLoader.class) {
                if (AdDataLoader.instance == null) {
                    AdDataLoader.instance = new AdDataLoader();
                }
            }
        }
       return AdDataLoader.instance;
    }
}
