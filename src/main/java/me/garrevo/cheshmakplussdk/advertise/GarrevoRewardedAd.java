/*
 * Mediates rewarded video across several ad libraries. loadAds reads a JSON network list from
 * GarrevoUtils.getRewardedNetworks and filters each entry by country, an ISP skip list and a
 * random draw against its probability. It loads the first survivor through loadAd, which creates
 * that library's adapter with a RewardedEventListener, and posts a RewardedTimeoutTask on the main
 * thread as a deadline. selectNetwork, isLoaded and show then work with whichever adapters exist,
 * sharing networkNames and selectedNetwork. onRefresh, registered with RefreshAds by the callback
 * constructor, clears that state and loads again.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;

import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoUtils;
import me.garrevo.cheshmakplussdk.core.RefreshAds;
import me.garrevo.cheshmakplussdk.core.RefreshCallback;
import me.garrevo.cheshmakplussdk.core.network.NetworkClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarrevoRewardedAd implements RefreshCallback{
    /**
     * Empty means no choice has been made yet. selectNetwork caches its pick here and onRefresh
     * resets it.
     */
    public String selectedNetwork = "";
    public AdMobLoader admobAd;
    public IronSourceAdapter ironSourceAd;
    /**
     * Set only when the filtered list is empty and a callback exists.
     */
    public boolean noAdsAvailable = false;
    public Activity activity;
    /**
     * List of network names. loadAds fills it with the configured names that passed filtering, and
     * selectNetwork appends ready ones to the same list, so a name can appear twice.
     */
    public ArrayList networkNames = new ArrayList();
    public ChartboostLauncher chartboostAd;
    public AdvertiseManager unityAd;
    public RewardedCallback callback;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when loading starts and again on each show call.
     */
    public long lastRequestTime;

    public final String selectNetwork() {
        // Once a network is chosen, it is returned without rechecking whether it is ready.
        if (!this.selectedNetwork.isEmpty()) {
            return selectedNetwork;
        }

        // Candidates come from adapters that report ready. Only three libraries are checked in
        // this step, so is is never added here.
        if (this.admobAd != null && this.admobAd.checkRewardedAd(this.activity, this.callback)) {
            networkNames.add("admob");
        }
        if (this.unityAd != null && this.unityAd.isRewardedReady(this.activity, this.callback)) {
            networkNames.add("un");
        }
        if (this.chartboostAd != null && Chartboost.hasRewardedVideo(chartboostAd.mRewardedLabel)) {
            networkNames.add("ch");
        }

        // With no candidate, selectedNetwork stays empty; isLoaded then returns false and show
        // does nothing.
        if (networkNames.size() == 0) {
            return this.selectedNetwork;
        } else if (networkNames.size() == 1) {
            this.selectedNetwork = (String) networkNames.get(0);
            return this.selectedNetwork;
        } else {
            // Example: with candidates admob and un, and config p 0.3 for admob, a draw of 0.5
            // skips admob. un is then tried with its own p; if un has no p, the default 1 passes
            // any draw not above 1. If every draw fails, or a name is missing from the config,
            // selectedNetwork stays empty.
            try {
                JSONArray networks = new JSONArray(GarrevoUtils.getRewardedNetworks());
                // حلقه تو حلقه اون نتورک هایی که دریافت شده رو تست میکنه با احتمالی که واسشون در نظر گرفته شده تا ببینه اگر حداقل یکیش قابلیت نمایش داشت
                // همون نتورک نمایش داده بشه؛ در غیر این صورت هیچی نمایش داده نمیشه. در صورتی که به این نتیجه برسه که لیست بعدی رو تست میکنه
                for (int i = 0; i < networkNames.size(); i++) {
                    for (int j = 0; j < networks.length(); j++) {
                        JSONObject network = (JSONObject) networks.get(j);
                        String name = network.optString("name", "");
                        if (name.equals(networkNames.get(i))) {
                            double probability = network.optDouble("p", 1);
                            if (AdHelper.randomDouble() <= probability) {
                                this.selectedNetwork = name;
                                return this.selectedNetwork;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return selectedNetwork;
    }

    public Boolean isLoaded() {
        // Re-queries the chosen library on each call, so the answer can change between calls. An
        // empty or unknown choice returns false.
        switch (this.selectNetwork()) {
            case "admob":
                if (this.admobAd != null) {
                    return this.admobAd.checkRewardedAd(this.activity, callback);
                }
                break;
            case "un":
                if (this.unityAd != null) {
                    return this.unityAd.isRewardedReady(this.activity, this.callback);
                }
                break;
            case "ch":
                if (this.chartboostAd != null) {
                    return Chartboost.hasRewardedVideo(this.chartboostAd.mRewardedLabel);
                }
                break;
            case "is":
                if (this.ironSourceAd != null) {
                    // The is check is static; the instance only has to be non-null.
                    return IronSourceAdapter.isRewardedVideoAvailable();
                }
                break;
        }
        return false;
    }

    public void show() {
        // Recorded before any check, so even a call that shows nothing updates the time.
        this.lastRequestTime = AdHelper.currentTimeMillis();
        switch (this.selectNetwork()) {
            case "admob":
                if (this.admobAd != null) {
                    RewardedVideoAd rewardedVideoAd = this.admobAd.rewardedVideoAd;
                    if (rewardedVideoAd != null) {
                        rewardedVideoAd.show();
                        // The shown rewarded object is replaced with a newly created one
                        // immediately after show.
                        this.admobAd.rewardedVideoAd = this.admobAd.createRewardedAd(this.activity, this.callback);
                    }
                }
                break;
            case "un":
                if (this.unityAd != null) {
                    if (com.unity3d.ads.b.isReady(this.unityAd.rewardedPlacement)) {
                        com.unity3d.ads.b.show(this.activity, this.unityAd.rewardedPlacement);
                        com.unity3d.ads.b.load(this.unityAd.rewardedPlacement);
                    }
                }
                break;
            case "ch":
                if (this.chartboostAd != null) {
                    // If nothing is cached, this call only starts caching and shows nothing, so a
                    // later show call is needed.
                    if (!Chartboost.hasRewardedVideo(this.chartboostAd.mRewardedLabel)) {
                        Chartboost.cacheRewardedVideo(this.chartboostAd.mRewardedLabel);
                        return;
                    }
                    Chartboost.showRewardedVideo(this.chartboostAd.mRewardedLabel);
                    // Caches the next video right after showing this one.
                    Chartboost.cacheRewardedVideo(this.chartboostAd.mRewardedLabel);
                }
                break;
            case "is":
                if (this.ironSourceAd != null) {
                    IronSourceAdapter.showRewardedVideo();
                }
                break;
        }
    }


    public GarrevoRewardedAd(Activity activity, RewardedCallback callback) {
        // Registration happens before the null-activity check, so refreshes reach this instance
        // even without an activity. onRefresh then passes the stored activity, which stays null in
        // that case.
        RefreshAds.addRefreshCallback(this);
        // A null callback leaves the field null, and load failures are then not reported.
        if (callback != null) {
            this.callback = callback;
        }
        if (activity == null) {
            return;
        }

        this.loadAds(activity);
    }


    public final void loadAds(Activity activity) {

        // Called only for its side effect; the code below reads GarrevoCore.instance directly.
        GarrevoCore.getInstance(activity);

        // Loading is skipped when the app is in the background or the SDK is unavailable or
        // disabled. No timeout is posted in that case.
        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable() || !GarrevoCore.instance.isEnabled()) {
            return;
        }
        if (GarrevoCore.instance != null) {
            GarrevoCore.instance.checkCacheSize();
        }

        this.lastRequestTime = AdHelper.currentTimeMillis();

        this.activity = activity;

        GarrevoCore.instance.onRewardedRequested();

        // An empty config string skips loading, but the timeout task is still posted.
        if (!GarrevoUtils.getRewardedNetworks().isEmpty()) {
            try {
                JSONArray networks = new JSONArray(GarrevoUtils.getRewardedNetworks());

                for (int i = 0; i < networks.length(); i++) {
                    JSONObject item = (JSONObject) networks.get(i);
                    String name = item.optString("name", "");
                    // A missing p counts as 1.
                    double probability = item.optDouble("p", 1);
                    JSONArray countries = item.optJSONArray("cn");
                    JSONArray skip = item.optJSONArray("skpisp");

                    Boolean hasCountry = false;
                    Boolean hasISP = false;
                    // A missing or empty cn list matches every country. Otherwise the current
                    // country must appear in it, compared without regard to case.
                    if (countries == null || countries.length() == 0) {
                        hasCountry = true;
                    } else {
                        for (int j = 0; j < countries.length(); j++) {
                            if (countries.get(j).toString().toLowerCase().equals(GarrevoCore.instance.getCountry().toLowerCase())) {
                                hasCountry = true;
                            }
                        }
                    }

                    // skpisp lists ISPs to exclude. A match, compared without regard to case, sets
                    // hasISP and drops the network.
                    if (skip != null) {
                        for (int j = 0; j < skip.length(); j++) {
                            if (skip.get(j).toString().toLowerCase().equals(GarrevoCore.instance.getIsp().toLowerCase())) {
                                hasISP = true;
                            }
                        }
                    }

                    // Example: with p 0.4, the country listed and the ISP not skipped, a draw of
                    // 0.25 adds the name and 0.7 does not. The draw is taken even when the other
                    // tests have already failed.
                    if (AdHelper.randomDouble() <= probability && hasCountry && !hasISP) {
                        networkNames.add(name);
                    }
                }

                // Only index 0 is loaded here. Later entries load only through a separate
                // loadNetwork call with their index.
                if (networkNames.size() == 0) {
                    if (this.callback != null) {
                        this.noAdsAvailable = true;
                        this.callback.onRewardedVideoAdFailedToLoad();
                    }
                } else {
                    loadNetwork(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Posted on every load that passes the early checks, even when no network qualified or the
        // JSON failed to parse.
        this.mainHandler.postDelayed(new RewardedTimeoutTask(this), GarrevoCore.instance.getRewardedTimeout());
    }

    public final void loadNetwork(int index) {
        // An index outside networkNames throws IndexOutOfBoundsException.
        this.selectedNetwork = (String) networkNames.get(index);
        loadAd(this.activity, this.selectedNetwork, new RewardedEventListener(this));
    }

    private void loadAd(Activity activity, String network, RewardedEventListener eventListener) {
        // Config is fetched again when no call time is recorded (0) or the interval has passed.
        // Example: last call at 1000, interval 600000, now 700000 gives 699000 > 600000, so it
        // fetches and stores now as the new call time.
        if (GarrevoCore.instance.getLastApiCallTime().longValue() == 0L || AdHelper.currentTimeMillis() - GarrevoCore.instance.getLastApiCallTime() > GarrevoUtils.getApiCallInterval()) {
            NetworkClient.getInstance().fetchConfig(activity);
            GarrevoCore.instance.setLastApiCallTime(AdHelper.currentTimeMillis());
        }

        // Each branch first checks that the library's class is present and otherwise reports
        // dependency not found through the listener, so a missing library becomes an ad error
        // instead of a class loading failure.
        switch (network) {
            case "admob":
                if (!AdHelper.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
                    eventListener.onAdError(network, "dependency not found");
                    return;
                }
                this.admobAd = new AdMobLoader();
                this.admobAd.listener = eventListener;
                this.admobAd.rewardedVideoAd = this.admobAd.createRewardedAd(activity, this.callback);
                break;
            case "un":
                if (!AdHelper.isClassAvailable("com.unity3d.ads.UnityAds")) {
                    eventListener.onAdError(network, "dependency not found");
                    return;
                }
                this.unityAd = new AdvertiseManager();
                this.unityAd.listener = eventListener;
                AdManager.getInstance().setCallback(this.callback);
                this.unityAd.initialize(activity, this.callback);
                this.unityAd.loadOnInit = true;
                break;
            case "ch":
                if (!AdHelper.isClassAvailable("com.chartboost.sdk.Chartboost") || !AdHelper.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient")) {
                    eventListener.onAdError(network, "dependency not found");
                    return;
                }
                this.chartboostAd = new ChartboostLauncher();
                this.chartboostAd.listener = eventListener;
                this.chartboostAd.start(activity, this.callback, 2);
                break;
            case "is":
                if (!AdHelper.isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
                    eventListener.onAdError(network, "dependency not found");
                    return;
                }
                ironSourceAd = new IronSourceAdapter();
                ironSourceAd.loadRewarded(activity, this.callback, eventListener);
                break;
            default:
                // Any other name, including a misspelled one from config, is reported as an error.
                eventListener.onAdError(network, "the network name is not available");
        }
    }

    @Override
    public void onRefresh() {
        // Clears the candidates, the choice and the failure flag, then loads again.
        this.networkNames.clear();
        this.selectedNetwork = "";
        this.noAdsAvailable = false;
        this.admobAd = null;
        this.unityAd = null;
        this.ironSourceAd = null;
        this.loadAds(this.activity);
    }

    /**
     * Unlike the callback constructor, this one does not register for refreshes and leaves
     * callback null.
     */
    public GarrevoRewardedAd(Activity activity) {
        if (activity == null) {
            return;
        }
        this.loadAds(activity);
    }
}
