/*
 * Bridges Garrevo ad objects to the IronSource SDK for banners, interstitials and rewarded video.
 * Each load method first checks that the app is in the foreground, that AdHelper reports Garrevo
 * available and that GarrevoCore has advertising enabled. Any failed check is reported to the
 * AdEventListener with the network name "is". Only then is the SDK initialised, once per process,
 * and an IronSource listener handed to it. The static show and availability helpers call
 * IronSource directly and need no adapter instance.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import me.garrevo.cheshmakplussdk.R;
import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoUtils;

public final class IronSourceAdapter {
    /**
     * Static, so the SDK is initialised only once for all adapter instances.
     */
    public static boolean initialized = false;
    /**
     * Read at construction, so GarrevoCore.instance must already be non-null.
     */
    public String appKey = GarrevoCore.instance.getAppKey();
    public AdEventListener listener;
    public ISBannerSize bannerSize = ISBannerSize.BANNER;

    /**
     * Prefers the existing singleton and only asks getInstance to create one from the context when
     * it is still null.
     */
    public static GarrevoCore getGarrevoCore(Context context) {
        GarrevoCore core = GarrevoCore.instance;
        if (core == null) {
            core = GarrevoCore.getInstance(context);
        }
        return core;
    }

    public void readBannerSize(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GarrevoBannerAd);
        String type = typedArray.getString(R.styleable.GarrevoBannerAd_banner_size);
        // A missing or empty banner_size attribute keeps the current size, BANNER by default; "0",
        // "1" and "3" map to BANNER, LARGE and RECTANGLE, and any other value sets null, which
        // makes loadBanner report an error instead of loading.
        if (type != null && !type.equals("")) {
            if ("0".equals(type)) {
                bannerSize = ISBannerSize.BANNER;
            } else if ("1".equals(type)) {
                bannerSize = ISBannerSize.LARGE;
            } else if ("3".equals(type)) {
                bannerSize = ISBannerSize.RECTANGLE;
            } else {
                bannerSize = null;
            }
        }
        // The TypedArray is recycled after reading so the framework can reuse it.
        typedArray.recycle();
    }

    public void initSdk(Activity activity) {
        if (!initialized) {
            // On the first call only, integration is validated and IronSource is initialised with
            // the app key before onResume is forwarded.
            IntegrationHelper.validateIntegration(activity);
            IronSource.init(activity, appKey);
            IronSource.onResume(activity);
            initialized = true;
        }
    }

    public void loadBanner(Activity activity, GarrevoBannerAd banner, AdEventListener listener) {
        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable() || bannerSize == null) {
            if (listener != null) {
                listener.onAdError("is", AdHelper.isAppInBackground() ? "app in background" : "Garrevo not available");
            }
            return;
        }
        if (!getGarrevoCore(banner.getContext()).isAdvertiseEnabled()) {
            if (listener != null) {
                listener.onAdError("is", "Advertise not enable");
            }
            return;
        }
        // Unlike the interstitial and rewarded loaders, this one keeps the listener only after
        // every check has passed.
        this.listener = listener;
        initSdk(activity);
        IronSourceBannerLayout bannerLayout = IronSource.createBanner(activity, bannerSize);
        if (bannerLayout != null) {
            bannerLayout.setBannerListener(new IronSourceBannerListener(this, banner, bannerLayout));
            IronSource.loadBanner(bannerLayout);
        }
    }

    public void loadInterstitial(Activity activity, InterstitialCallback callback, AdEventListener listener) {
        this.listener = listener;
        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable()) {
            if (listener != null) {
                listener.onAdError("is", AdHelper.isAppInBackground() ? "app in background" : "Garrevo not available");
            }
            return;
        }
        if (!getGarrevoCore(activity).isAdvertiseEnabled()) {
            if (listener != null) {
                listener.onAdError("is", "Advertise not enable");
            }
            return;
        }
        initSdk(activity);
        IronSource.setInterstitialListener(new IronSourceInterstitialListener(this, callback, listener, activity));
        IronSource.loadInterstitial();
    }

    public void loadRewarded(Activity activity, RewardedCallback callback, AdEventListener listener) {
        this.listener = listener;
        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable()) {
            if (this.listener != null) {
                this.listener.onAdError("is", AdHelper.isAppInBackground() ? "app in background" : "Garrevo not available");
            }
            return;
        }
        if (!getGarrevoCore(activity).isAdvertiseEnabled()) {
            if (this.listener != null) {
                this.listener.onAdError("is", "Advertise not enable");
            }
            return;
        }
        initSdk(activity);
        IronSource.setRewardedVideoListener(new IronSourceRewardedListener(this, callback));
    }

    public static void showInterstitialIfReady() {
        GarrevoCore core = GarrevoCore.instance;
        // A last-shown time of 0 means no interstitial has been shown yet; otherwise the interval
        // must have passed. For example, with an interval of 60000 ms, last shown at 100000 and
        // now 150000, the gap is 50000 < 60000, so nothing is shown.
        if (core.getLastShownTime() == 0
                || AdHelper.currentTimeMillis() - core.getLastShownTime() >= GarrevoUtils.getInterstitialInterval()) {
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            }
        }
    }

    public static void showRewardedVideo() {
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        }
    }

    public static Boolean isRewardedVideoAvailable() {
        return IronSource.isRewardedVideoAvailable();
    }

    public static Boolean isInterstitialReady() {
        return IronSource.isInterstitialReady();
    }
}
