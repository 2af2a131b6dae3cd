package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;

import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoUtils;
import me.garrevo.cheshmakplussdk.core.network.NetworkClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An MREC view that chooses networks from the config and loads an AdMob banner into itself.
 * Loading starts from the constructors.
 */
public class GarrevoMrecAd extends LinearLayout {

    public MrecCallback callback;
    public Activity activity;
    public Handler handler = new Handler(Looper.getMainLooper());
    public String network = "";
    public ArrayList networks = new ArrayList();
    public AdMobLoader adMobAd;
    public long lastLoadTime;
    public boolean failed = false;
    public boolean isLoaded = false;
    public boolean loadReported = false;

    public final void loadAds(AttributeSet attrs){
        // Stamped before the early returns, so it updates even when nothing is loaded.
        lastLoadTime = AdHelper.currentTimeMillis();

        GarrevoCore.getInstance(getContext());
        // No network is loaded and no timeout is posted while the app is in the background or
        // isGarrevoAvailable is false.
        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable()) return;
        if (!GarrevoCore.instance.isEnabled()) return;

        if (GarrevoCore.instance != null) GarrevoCore.instance.checkCacheSize();

        GarrevoCore.instance.onMrecRequested();

        //Loop through the networks
        if(!GarrevoUtils.getMrecNetworks().isEmpty())
            try {
                JSONArray networksJSON = new JSONArray(GarrevoUtils.getMrecNetworks());

                for (int i = 0; i < networksJSON.length(); i++) {
                    JSONObject networkJSON = (JSONObject) networksJSON.get(i);

                    String name = networkJSON.optString("name", "");

                    double probability = networkJSON.optDouble("p", 1.0);

                    JSONArray cnArray = networkJSON.optJSONArray("cn");
                    JSONArray skpArray = networkJSON.optJSONArray("skpisp");

                    Boolean cnInc = false;
                    Boolean skpInc = false;
                    // The same country and ISP rules as the other ad types apply: an empty "cn"
                    // admits all countries, and any "skpisp" match excludes the entry.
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

                // When called from a constructor, callback is still null because setCallback can
                // only run afterwards, so this branch does nothing then.
                if(networks.size() == 0) {
                    if(callback != null) {
                        failed = true;
                        callback.onAdFailedToLoad();
                    }
                }else loadNetwork(0,attrs);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        // Layout parameters are applied even when no network qualified or the config failed to
        // parse.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER);

        handler.postDelayed(new MrecTimeoutTask(this), GarrevoCore.instance.getMrecTimeout());
    }

    public final void loadNetwork(int index,AttributeSet attrs){
        network = (String) networks.get(index);

        Activity act = activity;
        // Without a stored activity, the ContextWrapper chain is walked to find the hosting
        // Activity. If none is found, null is passed on.
        if(activity == null){

            // Find the hosting activity through the context wrappers
            Context context = getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    act= (Activity)context;
                    this.activity = act;
                    break;
                }
                context = ((ContextWrapper)context).getBaseContext();
            }
        }
        final String networkName = network;

        // The listener keeps attrs so the view's XML attributes stay available to it.
        MrecEventListener listener = new MrecEventListener(this,attrs);

        // Call the API when its interval has passed
        if(GarrevoCore.instance.getLastApiCallTime() == 0 || (AdHelper.currentTimeMillis() - GarrevoCore.instance.getLastApiCallTime()) > GarrevoUtils.getApiCallInterval()){
            // The fetch is limited to once per getApiCallInterval, shared with other ad types
            // through GarrevoCore.
            NetworkClient.getInstance().fetchConfig(act);
            GarrevoCore.instance.setLastApiCallTime(AdHelper.currentTimeMillis());
        }

        switch (networkName) {
            case "admob":
                //admob
                if (AdHelper.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
                    adMobAd = new AdMobLoader();
                    adMobAd.loadBanner(this, listener);
                } else {
                    listener.onAdError(networkName, "dependency not found");
                }

                break;
            default:
                // Only "admob" is handled for MREC; any other name is reported as unavailable.
                listener.onAdError(networkName, "the network name is not available");

                break;
        }
    }

    /**
     * Returns the MrecCallback associated with this MREC ad view.
     *
     * @return the MrecCallback object
     */
    public MrecCallback getMrecCallback() {
        return callback;
    }

    /**
     * Checks if the MREC ad has failed to load.
     *
     * @return true if the ad failed to load, false otherwise
     */
    public boolean isFailed() {
        return failed;
    }

    /**
     * Sets a MrecCallback to listen for specific ad events.
     *
     * @param callback MrecCallback object to handle ad lifecycle events.
     */
    public void setCallback(MrecCallback callback) {
        this.callback = callback;
    }

    /**
     * Creates a new MREC ad view in the given context with default settings.
     *
     * @param context the context where the view is being created
     */
    public GarrevoMrecAd(Context context) {
        super(context);

        loadAds(null);
    }

    /**
     * Creates a new MREC ad view in the given context using the provided attribute set.
     *
     * @param context the context where the view is being created
     * @param attrs   the attributes of the XML tag associated with this view
     */
    public GarrevoMrecAd(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAds(attrs);
    }

    /**
     * Creates a new MREC ad view in the given context using the provided attribute set and defaultStyle.
     *
     * @param context      the context where the view is being created
     * @param attrs        the attributes of the XML tag associated with this view
     * @param defaultStyle an attribute in the theme of the context containing a style resource that
     *                     supplies default values for the view
     */
    public GarrevoMrecAd(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        loadAds(attrs);
    }
}
