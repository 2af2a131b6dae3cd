/*
 * Builds a banner view that filters the configured ad networks and loads the first survivor
 * through that network's loader. loadAds runs from each constructor: it stops early in the
 * background or when the SDK is unavailable or disabled. Otherwise it filters the JSON list by
 * probability, country and ISP, starts loadNetwork(0) if anything is left, and schedules
 * BannerTimeoutTask. loadNetwork finds the hosting Activity, refreshes the remote config when due,
 * and dispatches on the network name, sending every failure to one BannerEventListener.
 */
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
 * A banner view that chooses networks from the config and loads them one after another, as
 * GarrevoMrecAd does. Loading starts from the constructors; network holds the network being
 * tried ("fld" after the final timeout).
 */
public class GarrevoBannerAd extends LinearLayout {

    /**
     * Still null while the constructors run, since loadAds is called before setCallback can be;
     * only events after setCallback reach it.
     */
    public BannerCallback callback;
    /**
     * Found lazily on the first loadNetwork and reused after that.
     */
    public Activity activity;
    public Handler handler = new Handler(Looper.getMainLooper());
    public String network = "";
    public ArrayList networks = new ArrayList();
    public AdMobLoader adMobAd;
    public AdvertiseManager unityAd;
    public IronSourceAdapter ironSourceAd;
    public AdDialogController controller;
    public long lastLoadTime;
    public boolean failed = false;
    public boolean isLoaded = false;
    public boolean loadReported = false;

    public final void loadAds(AttributeSet attrs) {
        // Stamped before the early returns, so it records every attempt, including one that stops
        // at once.
        lastLoadTime = AdHelper.currentTimeMillis();

        GarrevoCore.getInstance(getContext());
        // An early return also skips the layout params and the timeout, so nothing at all is
        // reported for this banner.
        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable()) return;
        if (!GarrevoCore.instance.isEnabled()) return;

        GarrevoCore.instance.checkCacheSize();

        GarrevoCore.instance.onBannerRequested();

        // The same country, ISP and "p" rules as the other ad types pick the networks.
        if (!GarrevoUtils.getBannerNetworks().isEmpty())
            try {
                // A parse error jumps to the catch before loadNetwork, leaving no attempt; only
                // the timeout below still runs.
                JSONArray networksJSON = new JSONArray(GarrevoUtils.getBannerNetworks());

                for (int i = 0; i < networksJSON.length(); i++) {
                    JSONObject networkJSON = (JSONObject) networksJSON.get(i);
                    // A missing name becomes "", which loadNetwork rejects in its default branch.
                    String name = networkJSON.optString("name", "");
                    // p is an inclusion chance: with p 0.3, a draw of 0.25 keeps the network and
                    // 0.4 drops it. A missing p is 1.0.
                    double probability = networkJSON.optDouble("p", 1.0);
                    JSONArray cnArray = networkJSON.optJSONArray("cn");
                    JSONArray skpArray = networkJSON.optJSONArray("skpisp");

                    // An absent or empty cn list matches any country; otherwise one
                    // case-insensitive match of the device country is needed.
                    boolean cnInc = cnArray == null || cnArray.length() == 0;
                    boolean skpInc = false;
                    if (cnArray != null)
                        for (int j = 0; j < cnArray.length(); j++) {
                            if (cnArray.get(j).toString().equalsIgnoreCase(GarrevoCore.instance.getCountry())) cnInc = true;
                        }
                    // Any case-insensitive ISP match in skpisp excludes the network, whatever its
                    // country.
                    if (skpArray != null)
                        for (int j = 0; j < skpArray.length(); j++) {
                            if (skpArray.get(j).toString().equalsIgnoreCase(GarrevoCore.instance.getIsp())) skpInc = true;
                        }

                    // Example: cn ["IR"] with country "ir" matches, but an ISP listed in skpisp
                    // still drops the entry whatever the draw.
                    if (AdHelper.randomDouble() <= probability && cnInc && !skpInc) {
                        networks.add(name);
                    }
                }

                // From a constructor the callback is still null, so an empty list reports nothing.
                if (networks.size() == 0) {
                    if (callback != null) {
                        failed = true;
                        callback.onAdFailedToLoad();
                    }
                } else loadNetwork(0, attrs);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER);

        handler.postDelayed(new BannerTimeoutTask(this), GarrevoCore.instance.getBannerTimeout());
    }

    public final void loadNetwork(int index, AttributeSet attrs) {
        // index must lie within networks; loadAds calls this only with 0 and only for a non-empty
        // list.
        network = (String) networks.get(index);

        // Find the hosting activity through the context wrappers
        if (activity == null) {
            Context context = getContext();
            // Unwraps until the first Activity; a chain without one leaves activity null, and the
            // loaders then receive null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    this.activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }

        final String networkName = network;
        // One listener per attempt, shared by every branch below, including the error branches.
        BannerEventListener listener = new BannerEventListener(this, attrs);

        // Call the API when its interval has passed
        if (GarrevoCore.instance.getLastApiCallTime() == 0 || (AdHelper.currentTimeMillis() - GarrevoCore.instance.getLastApiCallTime()) > GarrevoUtils.getApiCallInterval()) {
            // A last-call time of 0 means never called, so the first banner always fetches. For
            // example, with a 60000 ms interval, a call 30 s ago is not repeated.
            NetworkClient.getInstance().fetchConfig(activity);
            GarrevoCore.instance.setLastApiCallTime(AdHelper.currentTimeMillis());
        }

        // Each network reads the banner_size attribute first.
        switch (networkName) {
            case "admob":
                // Third-party networks are used only when their SDK class is present; otherwise
                // the listener gets "dependency not found".
                if (AdHelper.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
                    adMobAd = new AdMobLoader();
                    adMobAd.readBannerSize(attrs, getContext());
                    adMobAd.loadBanner(this, listener);
                } else listener.onAdError(networkName, "dependency not found");
                break;
            case "un":
                if (AdHelper.isClassAvailable("com.unity3d.ads.UnityAds")) {
                    unityAd = new AdvertiseManager();
                    unityAd.readBannerSize(attrs, getContext());
                    unityAd.loadBanner(activity, this, listener);
                } else listener.onAdError(networkName, "dependency not found");
                break;
            case "chsh":
                controller = new AdDialogController();
                controller.readBannerSize(attrs, getContext());
                controller.showBanner(attrs, this, listener, activity);
                break;
            case "is":
                if (AdHelper.isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
                    ironSourceAd = new IronSourceAdapter();
                    ironSourceAd.readBannerSize(attrs, getContext());
                    ironSourceAd.loadBanner(activity, this, listener);
                } else listener.onAdError(networkName, "dependency not found");
                break;
            default:
                listener.onAdError(networkName, "the network name is not available");
                break;
        }
    }

    public BannerCallback getBannerCallback() {
        return callback;
    }

    public void setCallback(BannerCallback callback) {
        this.callback = callback;
    }

    /**
     * Loading starts at construction; without attrs, the loaders' readBannerSize receives null.
     */
    public GarrevoBannerAd(Context context) {
        super(context);

        loadAds(null);
    }

    public GarrevoBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAds(attrs);
    }
}
