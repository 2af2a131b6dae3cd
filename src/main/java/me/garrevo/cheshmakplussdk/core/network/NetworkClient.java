package me.garrevo.cheshmakplussdk.core.network;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.advertise.NetworkResponseListener;
import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoCore.SdkSettings;
import me.garrevo.cheshmakplussdk.core.RefreshAds;

/**
 * Fetches the SDK config from the initiate URL and looks up country and ISP by IP. Callers keep
 * it to once an API call interval (GarrevoCore's last API call time).
 */
public final class NetworkClient implements HttpRequest.NetworkCallback {
    public static NetworkClient instance;

    public static NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    /**
     * The initiate request posts the device info; the context may be null once the core exists.
     */
    public final void fetchConfig(Context context) {
        JSONObject body = new JSONObject();
        try {
            NetworkResponseListener.putDeviceInfo(GarrevoCore.getInstance(context).context, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest initiate = new HttpRequest(NetworkConstants.initiateUrl, 0, body.toString(), null, "initiate");
        initiate.listener = this;
        initiate.execute();

        HttpRequest ip = new HttpRequest(NetworkConstants.IP_URL, 1, null, null, "ip");
        ip.listener = new IspInfoListener();
        ip.execute();
    }

    /**
     * A valid config is stored and read back; when it differs from the stored one, the
     * registered ads reload their waterfall.
     */
    @Override
    public final void onSuccess(String response) {
        try {
            new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        boolean changed = !response.equals(SdkSettings.preferences.getString("GARREVO_CONFIG", null));
        SdkSettings.preferences.edit().putString("GARREVO_CONFIG", response).commit();
        GarrevoCore.instance.loadSettings();
        if (changed) {
            RefreshAds.refresh();
        }
    }

    /**
     * On failure the stored config stays in use.
     */
    @Override
    public final void onFailure(String response) {
    }

    @Override
    public final void onError(Exception exception) {
    }
}
