/*
 * Stores the country and ISP from a JSON response into the SDK settings; failures and errors are
 * ignored.
 */
package me.garrevo.cheshmakplussdk.core.network;

import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.core.GarrevoCore.SdkSettings;
import me.garrevo.cheshmakplussdk.core.network.HttpRequest.NetworkCallback;

public final class IspInfoListener implements NetworkCallback {
    @Override
    public final void onFailure(String response) {
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing country keeps a fixed default and a missing isp becomes an empty string;
            // unparsable JSON changes nothing.
            SdkSettings.setCountry(json.optString("country", "iran"));
            SdkSettings.setIsp(json.optString("isp", ""));
        } catch (Exception e) {
        }
    }

    @Override
    public final void onError(Exception exception) {
    }
}
