/*
 * Loads an interstitial ad through one of several ad network adapters chosen from a JSON config,
 * and later shows it through whichever adapter is ready. loadAds filters the configured networks
 * by random draw against each entry's p, by country and by skipped ISP into networks, then starts
 * the first one with loadNetwork(0) and posts a timeout task. selectNetwork settles on one network
 * name, and isLoaded and show both dispatch on that name to the matching adapter field. The
 * network, networks and failed fields and the adapter fields form shared state that onRefresh
 * clears before loading again.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;

import java.util.ArrayList;

import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoUtils;
import me.garrevo.cheshmakplussdk.core.RefreshAds;
import me.garrevo.cheshmakplussdk.core.RefreshCallback;
import me.garrevo.cheshmakplussdk.core.network.NetworkClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main entry point for using Interstitial ads in Garrevo SDK.
 * This class handles loading and showing of interstitial ads, and manages network adapters
 * and callbacks for ad events.
 * It also implements the RefreshCallback to reload the ads when a refresh is requested.
 */
public class GarrevoInterstitialAd implements RefreshCallback {

    public AdDialogController webAd;
    public IronSourceAdapter ironSourceAd;
    public ChartboostLauncher chartboostAd;
    public AdMobLoader adMobAd;
    public AdvertiseManager unityAd;
    /**
     * Runs on the main looper; loadAds uses it to post the InterstitialTimeoutTask after
     * getInterstitialTimeout milliseconds.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public InterstitialCallback callback;
    public Activity activity;
    /**
     * Set both when loading starts and on each call to show, even when show ends up displaying
     * nothing.
     */
    public long lastShowTime;
    /**
     * Set only when loadAds finds no usable network and a callback exists; while true, isLoaded
     * returns false and show returns at once.
     */
    public boolean failed = false;
    /**
     * The empty string means no network is chosen yet; it matches no case in the switch
     * statements, so isLoaded returns false for it.
     */
    public String network = "";
    /**
     * Holds network name Strings; loadAds fills it in config order, and selectNetwork appends to
     * the same list.
     */
    public ArrayList networks = new ArrayList();


    /**
     * Picks a network with a ready ad; when several are ready, the configured probabilities decide.
     */
    public final String selectNetwork() {
        // After loadNetwork has set a name, that name is returned as is, and the readiness checks
        // below are skipped.
        if (!network.isEmpty()) return network;

        // Each network whose adapter reports a ready ad is appended to networks. For "chsh",
        // readiness is read from webAd.isReady.
        if(adMobAd != null && adMobAd.checkInterstitialAd(activity,callback)) networks.add("admob");
        if(unityAd != null && unityAd.isInterstitialReady(activity,callback)) networks.add("un");
        if(chartboostAd != null && Chartboost.hasInterstitial(chartboostAd.mInterstitialLabel)) networks.add("ch");
        if(webAd != null && webAd.isReady) networks.add("chsh");
        if(ironSourceAd != null && IronSourceAdapter.isInterstitialReady()) networks.add("is");

        // The size counts every entry in the list, including names that loadAds added earlier.
        if(networks.size() == 0) return network;
        // A single entry is taken without drawing against its probability.
        if(networks.size() == 1) network = (String) networks.get(0);
        else {
            try {
                // With several entries, the outer loop walks networks in list order and the inner
                // loop finds the matching config entries, so list order decides which network gets
                // the first draw. For example, with networks ["un","is"] and config p values un
                // 0.3 and is 1.0, a draw of 0.5 fails un, and is is then tested with a new draw.
                JSONArray networksJSON = new JSONArray(GarrevoUtils.getInterstitialNetworks());

                for (int i = 0; i < networks.size(); i++) {
                    for (int j = 0; j < networksJSON.length(); j++) {
                        JSONObject networkJSON = (JSONObject) networksJSON.get(j);

                        String name = networkJSON.optString("name", "");
                        if(name.equals(networks.get(i))){
                            double probability = networkJSON.optDouble("p", 1.0);

                            if (AdHelper.randomDouble() <= probability) {
                                network = name;
                                return network;
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // A parse failure leaves network unchanged, so the method returns whatever it held
                // before.
                e.printStackTrace();
            }
        }

        // Reached when no draw succeeded. network is then still empty, and isLoaded and show do
        // nothing for this call.
        return network;
    }

    /**
     * Checks if an interstitial ad is loaded and ready to be displayed.
     *
     * @return true if an ad is loaded, false otherwise.
     */
    public Boolean isLoaded() {
        if(failed) return false;

        // Each case asks the adapter for readiness again instead of trusting the earlier
        // selection, so an ad that has since been used or expired reports false.
        switch (selectNetwork()){
            case "admob":
                if (adMobAd != null) return adMobAd.checkInterstitialAd(activity,callback);
                break;
            case "un":
                if (unityAd != null) return unityAd.isInterstitialReady(activity,callback);
                break;
            case "ch":
                if (chartboostAd != null) return Chartboost.hasInterstitial(chartboostAd.mInterstitialLabel);
                break;
            case "chsh":
                if (webAd != null) return webAd.isReady;
                break;
            case "is":
                if (ironSourceAd != null) return IronSourceAdapter.isInterstitialReady();
            break;
        }

        return false;
    }


    /**
     * Shows the loaded interstitial ad from the current network.
     * If an ad is not loaded, this method does nothing.
     */
    public void show(){
        if(failed) return;

        GarrevoCore garrevoCore = GarrevoCore.getInstance(activity);

        // Starts a new counting window once getShowCountResetInterval has passed. For example,
        // with an interval of 3600000 ms, a reset time of 1000 and a current time of 3601000, the
        // difference is exactly 3600000, so the count is set back to 0.
        if((AdHelper.currentTimeMillis() - garrevoCore.getShowCountResetTime()) >= GarrevoUtils.getShowCountResetInterval()){
            garrevoCore.setShowCountResetTime(AdHelper.currentTimeMillis());
            garrevoCore.setShowCount(0);
        }


        if(garrevoCore.getShowCountResetTime() != 0){
            // Caps how many ads can be shown: within getShowLimitPeriod of the last reset, once
            // the count reaches getMaxShowCount the call returns without showing anything.
            if(((AdHelper.currentTimeMillis() - garrevoCore.getShowCountResetTime()) < GarrevoCore.instance.getShowLimitPeriod()) && garrevoCore.getShowCount() >= GarrevoCore.instance.getMaxShowCount())
                return;
        }

        lastShowTime = AdHelper.currentTimeMillis();

        switch (selectNetwork()){
            case "admob":
                if (adMobAd != null && adMobAd.interstitialAd != null) {
                    GarrevoCore core = GarrevoCore.instance;
                    // A minimum delay after init applies here and in the ch and chsh branches. An
                    // init time of 0 skips the delay.
                    if (core.getInitTime() == 0 || (AdHelper.currentTimeMillis() - core.getInitTime()) >= GarrevoUtils.getMinShowDelay()) {
                        adMobAd.interstitialAd.show();
                        // Load the next ad right after showing
                        adMobAd.interstitialAd = adMobAd.loadInterstitial(activity, callback);
                    }
                }
                break;
            case "un":
                if (unityAd != null) unityAd.showAd(activity);
                break;
            case "ch":
                if (chartboostAd != null) {
                    GarrevoCore core = GarrevoCore.instance;
                    if (core.getInitTime() == 0 || (AdHelper.currentTimeMillis() - core.getInitTime()) >= GarrevoUtils.getMinShowDelay()) {
                        if (Chartboost.hasInterstitial(chartboostAd.mInterstitialLabel))
                            Chartboost.showInterstitial(chartboostAd.mInterstitialLabel);
                        // Caching runs even when no interstitial was available to show, so a new
                        // one is requested either way.
                        Chartboost.cacheInterstitial(chartboostAd.mInterstitialLabel);
                    }
                }
                break;
            case "chsh":
                if (webAd != null && webAd.webView != null) {
                    GarrevoCore core = GarrevoCore.instance;
                    if (core.getInitTime() == 0 || (AdHelper.currentTimeMillis() - core.getInitTime()) >= GarrevoUtils.getMinShowDelay()) {
                        AlertDialog dialog = webAd.dialog;
                        // Clearing isReady below stops the same dialog from being shown twice
                        // before the reload.
                        if (dialog != null && webAd.isReady) {
                            // The dialog is shown first, and then the page gets its onShow call
                            // and is resized to fill the screen.
                            dialog.show();
                            webAd.webView.loadUrl("javascript:onShow()");
                            webAd.webView.resizeToScreen();
                            webAd.webView.setPadding(0, 0, 0, 0);
                            if (callback != null) callback.onAdOpened();
                            // In this class, only this branch increments the show count used by
                            // the cap above.
                            GarrevoCore.instance.setShowCount(GarrevoCore.instance.getShowCount() + 1);
                            webAd.isReady = false;
                            // Load the next ad right after showing
                            webAd.showInterstitial(activity, callback, webAd.listener);
                        }
                    }
                }
                break;
            case "is":
                if (ironSourceAd != null) IronSourceAdapter.showInterstitialIfReady();
                break;
        }
    }

    /**
     * Creates a new interstitial ad from the given Activity.
     *
     * @param activity activity of your app
     */
    public GarrevoInterstitialAd(final Activity activity) {
        // This constructor neither registers for refresh nor sets a callback, so with no usable
        // network failed stays false and no failure is reported.
        loadAds(activity);

    }

    /**
     * Creates a new interstitial ad from the given Activity with a callback listener.
     *
     * @param activity activity of your app
     * @param callback callback listener for your interstitial ad
     */
    public GarrevoInterstitialAd(final Activity activity,final InterstitialCallback callback) {
        // Registering lets RefreshAds call onRefresh later to rebuild the waterfall.
        RefreshAds.addRefreshCallback(this);
        if (callback != null) this.callback = callback;
        loadAds(activity);
    }

    public final void loadAds(final Activity activity) {
        // A null activity stops loading before any state is stored or any timeout is posted.
        if (activity == null) return;
        // Called so that GarrevoCore.instance is available to the lines below.
        GarrevoCore.getInstance(activity);
        // When the core is disabled, loading stops here, before activity is stored, so a later
        // onRefresh receives a null activity and returns at the check above.
        if (!GarrevoCore.instance.isEnabled()) return;
        if (GarrevoCore.instance != null) GarrevoCore.instance.checkCacheSize();
        lastShowTime = AdHelper.currentTimeMillis();

        this.activity = activity;
        // Requests are reported to the core before any network is tried.
        GarrevoCore.instance.onInterstitialRequested();

        //Loop through the networks
        if(!GarrevoUtils.getInterstitialNetworks().isEmpty())
            try {
                JSONArray networksJSON = new JSONArray(GarrevoUtils.getInterstitialNetworks());

                // Each entry is filtered independently. For example,
                // {"name":"un","p":0.5,"cn":["DE"],"skpisp":["X"]} with country "de" and ISP "Y"
                // matches the country without regard to case, is not skipped, and is added when
                // the draw is at most 0.5.
                for (int i = 0; i < networksJSON.length(); i++) {
                    JSONObject networkJSON = (JSONObject) networksJSON.get(i);

                    String name = networkJSON.optString("name", "");

                    double probability = networkJSON.optDouble("p", 1.0);

                    JSONArray cnArray = networkJSON.optJSONArray("cn");
                    JSONArray skpArray = networkJSON.optJSONArray("skpisp");

                    Boolean cnInc = false;
                    Boolean skpInc = false;
                    // A missing or empty cn list allows every country; a missing skpisp list skips
                    // no ISP.
                    if(cnArray == null || cnArray.length() == 0) cnInc = true;
                    else for (int j = 0; j < cnArray.length(); j++) {
                        if(cnArray.get(j).toString().toLowerCase().equals(GarrevoCore.instance.getCountry().toLowerCase())) cnInc = true;
                    }

                    if(skpArray != null)
                        for (int j = 0; j < skpArray.length(); j++) {
                            if(skpArray.get(j).toString().toLowerCase().equals(GarrevoCore.instance.getIsp().toLowerCase())) skpInc = true;
                        }



                    if (AdHelper.randomDouble() <= probability && cnInc && !skpInc){
                        networks.add(name);
                    }
                }

                // When nothing passes the filters, failed is set and the callback is told only if
                // a callback was given.
                if(networks.size() == 0) {
                    if(callback != null) {
                        failed = true;
                        callback.onAdFailedToLoad();
                    }
                }else loadNetwork(0);

            } catch (JSONException e) {
                // A parse error keeps whatever names were added before it and does not stop the
                // timeout below from being posted.
                e.printStackTrace();
            }

        // Final timeout
        handler.postDelayed(new InterstitialTimeoutTask(this), GarrevoCore.instance.getInterstitialTimeout());
    }

    public final void loadNetwork(int index){
        // The chosen name is stored in network, and selectNetwork later returns it without
        // re-selecting.
        network = (String) networks.get(index);

        final String networkName = network;

        // A new listener is created for each attempt and is bound to this ad object.
        InterstitialEventListener listener = new InterstitialEventListener(this);

        // Call the API when its interval has passed
        if(GarrevoCore.instance.getLastApiCallTime() == 0 || (AdHelper.currentTimeMillis() - GarrevoCore.instance.getLastApiCallTime()) > GarrevoUtils.getApiCallInterval()){
            // The config fetch runs at most once per getApiCallInterval across all ad types, since
            // the time is kept on GarrevoCore. A stored time of 0 forces a fetch.
            NetworkClient.getInstance().fetchConfig(activity);
            GarrevoCore.instance.setLastApiCallTime(AdHelper.currentTimeMillis());
        }

        switch (networkName) {
            case "admob":
                //admob
                if (AdHelper.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
                    // A new loader replaces any earlier one, and its loaded ad is stored on it for
                    // isLoaded and show.
                    adMobAd = new AdMobLoader();
                    adMobAd.listener = listener;
                    adMobAd.interstitialAd = adMobAd.loadInterstitial(activity, callback);
                } else {
                    // A missing SDK class is reported through the same error path as a failed
                    // load.
                    listener.onAdError(networkName, "dependency not found");
                }

                break;
            case "ch":
                //chartboost
                if (AdHelper.isClassAvailable("com.chartboost.sdk.Chartboost") &&
                        AdHelper.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient")) {
                    chartboostAd = new ChartboostLauncher();
                    chartboostAd.listener = listener;
                    chartboostAd.start(activity, callback, 1);
                } else
                    listener.onAdError(networkName, "dependency not found");

                break;
            case "un":
                //unity
                if (AdHelper.isClassAvailable("com.unity3d.ads.UnityAds")) {
                    unityAd = new AdvertiseManager();
                    unityAd.listener = listener;
                    AdManager.getInstance().setCallback(callback);
                    unityAd.initialize(activity, callback);
                    unityAd.loadOnInit = false;
                } else listener.onAdError(networkName, "dependency not found");

                break;
            case "chsh":
                //garrevo
                webAd = new AdDialogController();
                // This network has no class check; the dialog controller is created and starts
                // loading right away.
                webAd.showInterstitial(activity, callback, listener);

                break;
            case "is":
                //ironsource
                if (AdHelper.isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
                    ironSourceAd = new IronSourceAdapter();
                    ironSourceAd.loadInterstitial(activity, callback, listener);
                } else listener.onAdError(networkName, "dependency not found");

                break;
            default:
                // A name that matches no case, including the empty default from optString, is
                // reported as an error.
                listener.onAdError(networkName, "the network name is not available");

                break;
        }
    }

    /**
     * Used by RefreshCallback. Refresh ad waterfall.
     */
    @Override
    public void onRefresh() {
        // Clearing the list, the name and failed lets loadAds rebuild the selection from the
        // current config.
        networks.clear();
        network = "";
        failed = false;
        adMobAd = null;
        unityAd = null;
        webAd = null;
        ironSourceAd = null;

        // Reuses the activity stored by the last loadAds call.
        loadAds(activity);
    }
}
