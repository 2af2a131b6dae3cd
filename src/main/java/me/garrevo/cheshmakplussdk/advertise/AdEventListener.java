/*
 * Receives ad lifecycle events; the first argument names the source, such as "chsh", "admob" or
 * "ch".
 */
package me.garrevo.cheshmakplussdk.advertise;

import org.json.JSONObject;

public interface AdEventListener {

    void onAdShown(String event);


    void onAdClick(String event, JSONObject data);

    void onAdError(String event, String message);

    void onAdLoaded(String event, JSONObject data);

}
