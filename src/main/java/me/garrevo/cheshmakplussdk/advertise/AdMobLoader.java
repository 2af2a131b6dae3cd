/*
 * Loads banner, medium rectangle, native banner, interstitial and rewarded ads through the Google
 * Mobile Ads library. Each load path first stamps lastRequestTime and refuses with an error when
 * the app is in the background, Garrevo is unavailable or advertising is disabled. It then calls
 * applyApplicationId, builds the request and sends it directly on the main thread, or through
 * runOnUiThread from any other thread. Interstitial and rewarded errors go to the listener field
 * that the banner methods set, because those two paths take only a callback.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzaai;
import com.google.android.gms.internal.ads.zzadb;
import com.google.android.gms.internal.ads.zzaje;
import com.google.android.gms.internal.ads.zztl;
import com.google.android.gms.internal.ads.zzuo;
import com.google.android.gms.internal.ads.zzux;
import com.google.android.gms.internal.ads.zzwv;

import me.garrevo.cheshmakplussdk.R;
import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoUtils;

public final class AdMobLoader {

    public AdEventListener listener;
    public int maxRetries;
    public long lastRequestTime;
    public int retryCount;
    /**
     * Static, so every AdMobLoader shares it. It is set only after applyApplicationId finishes
     * without an exception.
     */
    public static boolean applicationIdSet = false;

    /**
     * Uses GarrevoCore.instance when it exists and only otherwise asks GarrevoCore.getInstance
     * with the context. The load methods call this before they read GarrevoCore.instance directly.
     */
    public static GarrevoCore getGarrevoCore(Context context) {
        GarrevoCore garrevoCore = GarrevoCore.instance;
        if (garrevoCore == null) {
            garrevoCore = GarrevoCore.getInstance(context);
        }
        return garrevoCore;
    }

    //banner
    public AdSize bannerSize;
    public AdSize mrecSize;

    //interstitial
    public InterstitialAd interstitialAd;

    //rewarded video
    public RewardedVideoAd rewardedVideoAd;

    /**
     * Meta-data key under which applyApplicationId writes the app id taken from GarrevoCore.
     */
    public String applicationIdKey = "com.google.android.gms.ads.APPLICATION_ID";

    /**
     * bannerSize starts as BANNER until readBannerSize changes it. mrecSize starts as
     * MEDIUM_RECTANGLE, and nothing shown here changes it.
     */
    public AdMobLoader() {
        retryCount = 0;
        maxRetries = 2;
        this.bannerSize = AdSize.BANNER;
        this.mrecSize = AdSize.MEDIUM_RECTANGLE;
    }

    /**
     * load banner
     */
    public void loadBanner(final Object view, final AdEventListener adEventListener) {

        this.lastRequestTime = AdHelper.currentTimeMillis();

        // The context comes from the view. A view of neither type leaves the context null and,
        // below, leaves the unit id empty.
        Context context = null;
        if (view instanceof GarrevoBannerAd) {
            GarrevoBannerAd garrevoBannerAd = (GarrevoBannerAd) view;
            context = garrevoBannerAd.getContext();
        } else if (view instanceof GarrevoMrecAd){
            GarrevoMrecAd garrevoMrecAd = (GarrevoMrecAd) view;
            context = garrevoMrecAd.getContext();
        }
        // A null bannerSize is reported as "Garrevo not available", because the message only
        // tells the background case apart. readBannerSize leaves it null for an unknown size
        // attribute.
        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable() || bannerSize == null) {
            if (null != adEventListener)
                adEventListener.onAdError("admob", AdHelper.isAppInBackground() ? "app in background" : "Garrevo not available");
            return;
        }

        if (!getGarrevoCore(context).isAdvertiseEnabled()) {
            if (null != adEventListener)
                adEventListener.onAdError("admob", "Advertise not enable");
            return;
        }
        // Stored here because createRewardedAd and loadInterstitial report their own errors
        // through this field.
        this.listener = adEventListener;
        try {
            applyApplicationId(context);

            // A GarrevoBannerAd uses bannerSize and the banner placement. A GarrevoMrecAd uses
            // mrecSize and the mrec placement. GarrevoUtils.resolveAdUnitId turns either placement
            // into an ad unit id.
            AdSize            adSize       = bannerSize;
            String            admobUnitId  = "";
            if (view instanceof GarrevoBannerAd) {
                GarrevoBannerAd garrevoBannerAd = (GarrevoBannerAd) view;
                Context pContext = garrevoBannerAd.getContext();
                adSize                  = bannerSize;
                admobUnitId             = GarrevoUtils.resolveAdUnitId(GarrevoCore.instance.getBannerPlacementId(), pContext);
            } else if (view instanceof GarrevoMrecAd){
                GarrevoMrecAd garrevoMrecAd = (GarrevoMrecAd) view;
                Context pContext = garrevoMrecAd.getContext();
                adSize                  = mrecSize;
                admobUnitId             = GarrevoUtils.resolveAdUnitId(GarrevoCore.instance.getMrecPlacementId(), pContext);
            }

            final AdView mAdView = new AdView(context);
            if (adSize != null) {
                mAdView.setAdSize(adSize);
            }
            mAdView.setAdUnitId(admobUnitId);
            // The listener is attached before loadAd, so it is in place for every outcome of the
            // request.
            mAdView.setAdListener(new BannerAdListener(this, view, mAdView));

            // loadAd is called directly only on the main thread. From any other thread the AdView
            // is wrapped in a BannerLoaderTask and passed to runOnUiThread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mAdView.loadAd(new AdRequest.Builder().build());
            } else {
                com.unity3d.ads.b.runOnUiThread(new BannerLoaderTask(mAdView));
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (null != adEventListener)
                adEventListener.onAdError("admob", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses the same checks as loadBanner except the size check. The activity of the native view
     * supplies both the context and the placement lookup.
     */
    public void loadNativeBanner(GarrevoNativeBannerAd garrevoNativeBannerAd, final AdEventListener adEventListener) {
        lastRequestTime = AdHelper.currentTimeMillis();
        Activity       activity       = garrevoNativeBannerAd.getActivity();
        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable()) {
            if (null != adEventListener)
                adEventListener.onAdError("admob", AdHelper.isAppInBackground() ? "app in background" : "Garrevo not available");
            return;
        }
        if (!getGarrevoCore(activity).isAdvertiseEnabled()) {
            if (null != adEventListener)
                adEventListener.onAdError("admob", "Advertise not enable");
            return;
        }
        this.listener = adEventListener;
        try {
            applyApplicationId(activity);
            String                    admobUnitId = GarrevoUtils.resolveAdUnitId(GarrevoCore.instance.getNativeBannerPlacementId(), activity);

            Preconditions.checkNotNull(activity, "context cannot be null");

            zzux zzux = zzuo.i.b.a(activity, admobUnitId, new zzaje());

            // The three setup calls below each catch and log their own RemoteException. A failed
            // step therefore does not stop the others and does not reach the listener. Only a
            // failure to build the AdLoader ends the request.
            NativeAdLoadedListener loadedListener = new NativeAdLoadedListener(this, garrevoNativeBannerAd);
            try {
                 zzux.a(new zzadb(loadedListener));
            } catch (RemoteException e) {
                androidx.appcompat.app.w.d("Failed to add google native ad listener", e);
            }

            NativeAdListener adListener = new NativeAdListener(this, garrevoNativeBannerAd);
            try {
                 zzux.a(new zztl(adListener));
            } catch (RemoteException e) {
                androidx.appcompat.app.w.d("Failed to set AdListener.", e);
            }
            com.google.android.gms.ads.formats.NativeAdOptions nativeAdOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder().build();
            try {
                zzux.a(new zzaai(nativeAdOptions));
            } catch (RemoteException e) {
                androidx.appcompat.app.w.d("Failed to specify native ad options", e);
            }

            com.google.android.gms.ads.AdLoader adLoader = null;
            try {
                adLoader = new com.google.android.gms.ads.AdLoader(activity, zzux.F1());
            } catch (RemoteException e) {
                androidx.appcompat.app.w.c("Failed to build AdLoader.", e);
                // With no loader there is nothing to load: the failure goes to the listener.
                if (null != adEventListener)
                    adEventListener.onAdError("admob", e.getMessage());
                return;
            }

            // As in loadBanner, the request runs directly on the main thread and through a
            // NativeLoaderTask otherwise.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                adLoader.loadAd(new AdRequest.Builder().build());
            } else {
                com.unity3d.ads.b.runOnUiThread(new NativeLoaderTask(adLoader));
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (null != adEventListener)
                adEventListener.onAdError("admob", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * this method will check if rewarded video is ready to be shown or not
     */
    public Boolean checkRewardedAd(Activity activity, RewardedCallback callback) {
        boolean result;
        // The first call only starts creating and loading the ad, and reports false. Later calls
        // return the existing ad's isLoaded() result. A null from createRewardedAd leaves the field null,
        // so the next call tries again.
        if (rewardedVideoAd == null) {
            rewardedVideoAd = createRewardedAd(activity, callback);
            result = false;
        } else {
            result = rewardedVideoAd.isLoaded();
        }
        return result;
    }

    /**
     * this method will check if interstitial ad is ready to be shown or not
     */
    public Boolean checkInterstitialAd(Context context, InterstitialCallback callback) {
        // Same first-call rule as checkRewardedAd. On later calls a false isLoaded() result sends a
        // new request unless isLoading() is true.
        if (interstitialAd == null) {
            interstitialAd = loadInterstitial(context, callback);
            return false;
        }
        boolean result = this.interstitialAd.isLoaded();
        if (!result) {
            if (!this.interstitialAd.isLoading()) {
                requestInterstitial(this.interstitialAd);
            }
        }
        return result;
    }

    /**
     * @return rewarded video
     */
    public RewardedVideoAd createRewardedAd(Activity activity, RewardedCallback callback) {
        this.lastRequestTime = AdHelper.currentTimeMillis();

        // Errors on this path go to the listener field, not to the callback. If no banner load has
        // set that field, the error is reported to no one.
        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable()) {
            if (null != this.listener)
                this.listener.onAdError("admob", AdHelper.isAppInBackground() ? "app in background" : "Garrevo not available");
            return null;
        }
        if (!getGarrevoCore(activity).isAdvertiseEnabled()) {
            if (null != this.listener)
                this.listener.onAdError("admob", "Advertise not enable");
            return null;
        }
        try {
            applyApplicationId(activity);

            RewardedVideoAd mRewardedVideoAd = zzwv.b().a(activity);

            // On the main thread the listener is attached before loadRewardedVideo starts the
            // load. Other threads run the same two steps, in the same order, through
            // AdMobRewardedLoaderTask.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setRewardedListener(callback, mRewardedVideoAd);
                loadRewardedVideo(mRewardedVideoAd, activity);
            } else {
                com.unity3d.ads.b.runOnUiThread(new AdMobRewardedLoaderTask(this, callback, mRewardedVideoAd, activity));
            }

            // Returned at once, before the ad has loaded, and off the main thread possibly before
            // loading has started. checkRewardedAd then reads isLoaded on it.
            return mRewardedVideoAd;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            if (null != listener)
                listener.onAdError("admob", e.getMessage());
            return null;
        }
    }

    /**
     * set listener on rewarded
     */
    public void setRewardedListener(RewardedCallback callback, RewardedVideoAd rewardedVideoAd) {

        // Each call installs a new RewardedLoaderListener that holds this loader and the given
        // callback.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedLoaderListener(this, callback));
    }

    public static void loadRewardedVideo(RewardedVideoAd rewardedVideoAd, Activity activity) {
        // The placement id is read from GarrevoCore.instance, which must already exist.
        String rewardedId = GarrevoUtils.resolveAdUnitId(GarrevoCore.instance.getRewardedPlacementId(), activity);
        rewardedVideoAd.loadAd(rewardedId,new AdRequest.Builder().build());
    }

    /**
     * @return interstitial ad
     */
    public InterstitialAd loadInterstitial(Context context, InterstitialCallback callback) {
        this.lastRequestTime = AdHelper.currentTimeMillis();

        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable()) {
            if (null != this.listener)
                this.listener.onAdError("admob", AdHelper.isAppInBackground() ? "app in background" : "Garrevo not available");
            return null;
        }
        // Kept in a local because the interstitial listener receives it too.
        GarrevoCore garrevoCore = getGarrevoCore(context);
        if (!garrevoCore.isAdvertiseEnabled()) {
            if (null != this.listener)
                this.listener.onAdError("admob", "Advertise not enable");
            return null;
        }
        try {
            applyApplicationId(context);

            com.google.android.gms.ads.InterstitialAd mInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            String               admobUnitId  = GarrevoUtils.resolveAdUnitId(GarrevoCore.instance.getInterstitialPlacementId(), context);

            mInterstitial.setAdUnitId(admobUnitId);
            // The listener is set before requestInterstitial sends the first request. The ad is
            // returned before it has loaded, and checkInterstitialAd reads isLoaded on it later.
            mInterstitial.setAdListener(new AdMobInterstitialListener(this, callback, garrevoCore, mInterstitial));
            requestInterstitial(mInterstitial);
            return mInterstitial;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            if (null != this.listener)
                this.listener.onAdError("admob", e.getMessage());
            return null;
        }
    }

    /**
     * A null ad is ignored. Off the main thread the request is wrapped in an AdRequestRunnable and
     * passed to runOnUiThread.
     */
    public void requestInterstitial(final InterstitialAd mInterstitial) {
        if (mInterstitial != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mInterstitial.loadAd(new AdRequest.Builder().build());
            } else {
                com.unity3d.ads.b.runOnUiThread(new AdRequestRunnable(mInterstitial));
            }
        }
    }

    /**
     * Reads the banner_size attribute of the GarrevoBannerAd styleable into bannerSize and leaves
     * mrecSize alone. A missing or empty attribute keeps the current size. For example, "3"
     * becomes MEDIUM_RECTANGLE, while an unmapped value such as "1" sets bannerSize to null.
     */
    public void readBannerSize(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GarrevoBannerAd);
        String bannerSizeStr = typedArray.getString(R.styleable.GarrevoBannerAd_banner_size);
        if (bannerSizeStr != null && !bannerSizeStr.equals("")) {
            AdSize            size = null;
            if ("0".equals(bannerSizeStr)) size = AdSize.BANNER;
            else if ("2".equals(bannerSizeStr)) size = AdSize.LARGE_BANNER;
            else if ("3".equals(bannerSizeStr)) size = AdSize.MEDIUM_RECTANGLE;
            else if ("4".equals(bannerSizeStr)) size = AdSize.FULL_BANNER;
            else if ("5".equals(bannerSizeStr)) size = AdSize.LEADERBOARD;
            else if ("6".equals(bannerSizeStr)) size = AdSize.SMART_BANNER;
            bannerSize = size;

        }
        // Recycled in every path, including when the attribute is absent.
        typedArray.recycle();
    }

    /**
     * Writes the GarrevoCore app id into the app's meta-data bundle under applicationIdKey and
     * passes the id on with the context. It then sets the static flag, so later calls from any
     * loader skip all of this. If getApplicationInfo throws, the flag stays false and the
     * exception reaches the calling load method.
     */
    public void applyApplicationId(Context context) throws PackageManager.NameNotFoundException {
        if (!applicationIdSet) {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            bundle.putString(applicationIdKey, GarrevoCore.instance.getAppId());
            final String appId = GarrevoCore.instance.getAppId();
            zzwv.b().a(context, appId, null);
            applicationIdSet = true;
        }
    }
}
