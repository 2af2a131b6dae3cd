package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;

import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoUtils;
import me.garrevo.cheshmakplussdk.core.network.NetworkClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a native banner into the given container using the given layout. All loading starts from
 * the constructor.
 */
public class GarrevoNativeBannerAd {

    public Handler handler;
    public Activity activity;
    public NativeBannerCallback callback;
    public ViewGroup container;
    public int layoutId;
    public long lastLoadTime;
    public String network = "";
    public ArrayList networks = new ArrayList();
    public AdMobLoader adMobAd;
    public boolean failed = false;
    public boolean isLoaded = false;
    public boolean loadReported = false;

    public final void loadNetwork(int index){
        network = (String) networks.get(index);

        final String networkName = network;

        NativeBannerEventListener listener = new NativeBannerEventListener(this);

        // Call the API when its interval has passed
        if(GarrevoCore.instance.getLastApiCallTime() == 0 || (AdHelper.currentTimeMillis() - GarrevoCore.instance.getLastApiCallTime()) > GarrevoUtils.getApiCallInterval()){
            // The fetch is limited to once per getApiCallInterval, shared with other ad types
            // through GarrevoCore. activity is the one passed to the constructor, which may be
            // null.
            NetworkClient.getInstance().fetchConfig(activity);
            GarrevoCore.instance.setLastApiCallTime(AdHelper.currentTimeMillis());
        }

        switch (networkName) {
            case "admob":
                //admob
                if (AdHelper.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
                    adMobAd = new AdMobLoader();
                    adMobAd.loadNativeBanner(this, listener);
                } else {
                    listener.onAdError(networkName, "dependency not found");
                }

                break;
            default:
                // Only "admob" is handled for native banners; any other name is reported as
                // unavailable.
                listener.onAdError(networkName, "the network name is not available");

                break;
        }
    }

    /**
     * Returns the context in which the Native ad is being displayed.
     *
     * @return the activity context
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the container view where the Native ad is being displayed.
     *
     * @return the container view
     */
    public ViewGroup getNativeAdContainer() {
        return container;
    }

    /**
     * Returns the callback associated with this Native ad view.
     *
     * @return the NativeBannerCallback object
     */
    public NativeBannerCallback getNativeBannerCallback() {
        return callback;
    }

    /**
     * Returns the native layout resource ID associated with this Native ad view.
     *
     * @return resource layout ID of your Native ad design
     */
    public int getNativeLayout() {
        return layoutId;
    }

    /**
     * Checks if the Native ad has failed to load.
     *
     * @return true if the ad failed to load, false otherwise
     */
    public boolean isFailed() {
        return failed;
    }

    /**
     * Creates a new Native Banner ad view in the given activity.
     *
     * @param activity       the given activity
     * @param adContainer    the container view where the Native ad will be displayed
     * @param layoutId       the resource layout ID of your XML design
     * @param nativeCallback callback to handle Native ad lifecycle events
     */
    public GarrevoNativeBannerAd(Activity activity, ViewGroup adContainer, int layoutId, NativeBannerCallback nativeCallback) {
        // The handler and fields are set before the early returns, so the getters work even when
        // nothing loads.
        handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.callback = nativeCallback;
        this.container = adContainer;
        this.layoutId = layoutId;
        lastLoadTime = AdHelper.currentTimeMillis();

        GarrevoCore.getInstance(activity);
        // No network is loaded and no timeout is posted while the app is in the background or
        // isGarrevoAvailable is false.
        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable()) return;
        if (!GarrevoCore.instance.isEnabled()) return;

        if (GarrevoCore.instance != null) GarrevoCore.instance.checkCacheSize();

        GarrevoCore.instance.onNativeBannerRequested();

        //Loop through the networks
        if(!GarrevoUtils.getNativeBannerNetworks().isEmpty())
            try {
                JSONArray networksJSON = new JSONArray(GarrevoUtils.getNativeBannerNetworks());

                for (int i = 0; i < networksJSON.length(); i++) {
                    JSONObject networkJSON = (JSONObject) networksJSON.get(i);

                    String name = networkJSON.optString("name", "");

                    double probability = networkJSON.optDouble("p", 1.0);

                    JSONArray cnArray = networkJSON.optJSONArray("cn");
                    JSONArray skpArray = networkJSON.optJSONArray("skpisp");

                    Boolean cnInc = false;
                    Boolean skpInc = false;
                    // An empty "cn" admits all countries. Any case-insensitive "skpisp" match
                    // excludes the entry.
                    if(cnArray == null || cnArray.length() == 0) cnInc = true;
                    else for (int j = 0; j < cnArray.length(); j++) {
                        if(cnArray.get(j).toString().toLowerCase().equals(GarrevoCore.instance.getCountry().toLowerCase())) cnInc = true;
                    }

                    if(skpArray != null)
                        for (int j = 0; j < skpArray.length(); j++) {
                            if(skpArray.get(j).toString().toLowerCase().equals(GarrevoCore.instance.getIsp().toLowerCase())) skpInc = true;
                        }



                    // Each entry gets one draw against "p" (default 1.0), and survivors keep
                    // config order.
                    if (AdHelper.randomDouble() <= probability && cnInc && !skpInc){
                        networks.add(name);
                    }
                }

                // The callback is already set by this constructor, so an empty list is reported as
                // a failure when a callback was passed.
                if(networks.size() == 0) {
                    if(callback != null) {
                        failed = true;
                        callback.onAdFailedToLoad();
                    }
                }else loadNetwork(0);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        // Final timeout
        handler.postDelayed(new NativeBannerTimeoutTask(this), GarrevoCore.instance.getNativeBannerTimeout());
    }
}
