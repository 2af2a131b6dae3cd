/*
 * Runs Unity Ads for the SDK and reports each failure to the stored AdEventListener. Every entry
 * point first checks that the app is in the foreground, that the service is available and that
 * advertising is enabled. initialize starts Unity Services once by hand: it sets the client
 * properties, runs a reflection check on the web bridge and a cache-directory check, then starts
 * InitializeThread and marks the shared AdManager as initialized. It reads currentActivity,
 * listener and loadOnInit when it builds the UnityAdsListener, and loadBanner sets the first two
 * before it calls initialize. The readiness checks start initialization while Unity is not up, and
 * showAd limits interstitials by the time since the last show.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Method;

import me.garrevo.cheshmakplussdk.R;
import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.GarrevoUtils;

public final class AdvertiseManager {
    public Activity currentActivity;
    /**
     * Read from GarrevoUtils when the manager is built; field initializers run before the
     * constructor body, so this value is read before loadSettings runs.
     */
    public String interstitialPlacement = GarrevoUtils.getInterstitialPlacement();
    public String rewardedPlacement = "video";
    public AdEventListener listener;
    public Boolean isSmartBanner;
    public View bannerView;
    public com.unity3d.services.banners.IUnityBannerListener bannerListener;
    /**
     * Set to the current time on every initialize call, whether or not initialization then goes
     * ahead.
     */
    public long lastCheckTime;
    /**
     * Passed unchanged into the UnityAdsListener that initialize creates; nothing here changes it.
     */
    public boolean loadOnInit;

    /**
     * Loads settings from the shared GarrevoCore and turns smart banners on; readBannerSize may
     * later turn them off again.
     */
    public AdvertiseManager() {
        GarrevoCore.instance.loadSettings();
        this.isSmartBanner = true;
    }

    /**
     * While Unity Services are not initialized, this returns false without checking the placement
     * and starts initialization with the given callback instead, so callers must ask again once
     * start-up has finished.
     */
    public final Boolean isInterstitialReady(Activity activity, InterstitialCallback callback) {
        if (!com.unity3d.services.UnityServices.isInitialized()) {
            // SDK is not initialized yet.
            initialize(activity, callback);
            return false;
        }
        return com.unity3d.ads.b.isReady(interstitialPlacement);
    }

    /**
     * Same flow as isInterstitialReady, for the fixed rewarded placement.
     */
    public final Boolean isRewardedReady(Activity activity, RewardedCallback callback) {
        if (!com.unity3d.services.UnityServices.isInitialized()) {
            // SDK is not initialized yet.
            initialize(activity, callback);
            return false;
        }
        return com.unity3d.ads.b.isReady(rewardedPlacement);
    }

    /**
     * Each guard reports its failure only when a listener is stored, then returns without touching
     * Unity; the background check runs a second time only to choose the message.
     */
    public final void initialize(Activity activity, Object callback) {
        lastCheckTime = AdHelper.currentTimeMillis();
        String gameId = GarrevoCore.instance.getUnityGameId();
        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable()) {
            if (listener != null)
                listener.onAdError(GarrevoPlus.Networks.Unity.getNetwork(), AdHelper.isAppInBackground() ? "app in background" : "Plumtree not available");
        } else if (GarrevoCore.getInstance(activity).isAdvertiseEnabled() == false) {
            if (listener != null)
                listener.onAdError(GarrevoPlus.Networks.Unity.getNetwork(), "Advertise not enable");
        } else if (gameId.isEmpty()) {
            if (listener != null)
                listener.onAdError(GarrevoPlus.Networks.Unity.getNetwork(), "gameId is Empty");
        } else {
            // A non-null callback replaces the one held by the shared AdManager even when Unity is
            // already up; null leaves it unchanged.
            if (callback != null)
                AdManager.getInstance().setCallback(callback);
            AdManager adManager = AdManager.getInstance();
            // Unity Services are started only once per ad manager
            if (!adManager.initialized) {
                if (!com.unity3d.services.UnityServices.isInitialized()) {
                    UnityAdsListener unityListener = new UnityAdsListener(adManager, listener, loadOnInit, currentActivity);
                    boolean testMode = GarrevoPlus.isTestMode();
                    com.unity3d.services.core.log.DeviceLog.debug("ENTERED METHOD");
                    com.unity3d.services.ads.properties.AdsProperties.addListener(unityListener);
                    com.unity3d.services.core.log.DeviceLog.debug("ENTERED METHOD");
                    // A second start-up is never attempted: if one was already begun, a different
                    // game id only logs a warning.
                    if (com.unity3d.services.UnityServices.initializeCalled) {
                        if (com.unity3d.services.core.properties.ClientProperties.getGameId() != null
                                && !com.unity3d.services.core.properties.ClientProperties.getGameId().equals(gameId)) {
                            com.unity3d.services.core.log.DeviceLog.write(com.unity3d.services.core.log.DeviceLog.UnityAdsLogLevel.WARNING,
                                    com.unity3d.services.core.log.DeviceLog.createLogEntry("You are trying to re-initialize with a different gameId"));
                        }
                    } else {
                        // Marked as called before the checks, so a failed check still blocks any
                        // later start-up attempt on this path.
                        com.unity3d.services.UnityServices.initializeCalled = true;
                        com.unity3d.services.UnityServices.markInitializeStart();
                        if (gameId.length() == 0) {
                            com.unity3d.services.core.log.DeviceLog.error("Error while initializing Unity Services: empty game ID, halting Unity Ads init");
                            com.unity3d.services.UnityServices.UnityServicesError error = com.unity3d.services.UnityServices.UnityServicesError.INVALID_ARGUMENT;
                            if (error == com.unity3d.services.UnityServices.UnityServicesError.INIT_SANITY_CHECK_FAIL) {
                                unityListener.onUnityAdsError(com.unity3d.ads.b.UnityAdsError.INIT_SANITY_CHECK_FAIL, "Empty game ID");
                            } else if (error == com.unity3d.services.UnityServices.UnityServicesError.INVALID_ARGUMENT) {
                                unityListener.onUnityAdsError(com.unity3d.ads.b.UnityAdsError.INVALID_ARGUMENT, "Empty game ID");
                            }
                        } else if (activity == null) {
                            com.unity3d.services.core.log.DeviceLog.error("Error while initializing Unity Services: null activity, halting Unity Ads init");
                            // error is set to INVALID_ARGUMENT here, so unityListener receives
                            // INVALID_ARGUMENT with the message "Null activity".
                            com.unity3d.services.UnityServices.UnityServicesError error = com.unity3d.services.UnityServices.UnityServicesError.INVALID_ARGUMENT;
                            if (error == com.unity3d.services.UnityServices.UnityServicesError.INIT_SANITY_CHECK_FAIL) {
                                unityListener.onUnityAdsError(com.unity3d.ads.b.UnityAdsError.INIT_SANITY_CHECK_FAIL, "Null activity");
                            } else if (error == com.unity3d.services.UnityServices.UnityServicesError.INVALID_ARGUMENT) {
                                unityListener.onUnityAdsError(com.unity3d.ads.b.UnityAdsError.INVALID_ARGUMENT, "Null activity");
                            }
                        } else {
                            StringBuilder builder = new StringBuilder("Initializing Unity Services ");
                            builder.append("3.2.0");
                            builder.append(" (");
                            builder.append(3200);
                            builder.append(") with game id ");
                            builder.append(gameId);
                            builder.append(testMode ? " in test mode" : " in production mode");
                            com.unity3d.services.core.log.DeviceLog.info(builder.toString());
                            com.unity3d.services.core.log.DeviceLog.setLogLevel(com.unity3d.services.core.properties.SdkProperties.debugMode ? 8 : 4);
                            // Client properties are written before the environment checks, so they
                            // stay set even when a check halts start-up.
                            com.unity3d.services.core.properties.ClientProperties.gameId = gameId;
                            com.unity3d.services.core.properties.ClientProperties.applicationContext = activity.getApplicationContext();
                            com.unity3d.services.core.properties.ClientProperties.application = activity.getApplication();

                            // Check that the web bridge survived ProGuard
                            boolean bridgeOk = false;
                            // bridgeOk ends true when both handler methods pass the annotation
                            // test, or when an unexpected exception occurs; a missing class or
                            // method leaves it false and start-up halts.
                            try {
                                // The bridge class and its two handler methods are looked up by
                                // name through reflection.
                                Class<?> bridgeClass = Class.forName("com.unity3d.services.core.webview.bridge.e");
                                Method handleInvocation = bridgeClass.getMethod("handleInvocation", String.class);
                                Method handleCallback = bridgeClass.getMethod("handleCallback", String.class, String.class,
                                        String.class);
                                if (com.unity3d.ads.b.isJavascriptInterface(handleInvocation) && com.unity3d.ads.b.isJavascriptInterface(handleCallback)) {
                                    com.unity3d.services.core.log.DeviceLog.debug("Unity Ads ProGuard check OK");
                                    bridgeOk = true;
                                } else {
                                    com.unity3d.services.core.log.DeviceLog.error("Unity Ads ProGuard check fail: missing @JavascriptInterface annotations in Unity Ads web bridge");
                                }
                            } catch (ClassNotFoundException e) {
                                com.unity3d.services.core.log.DeviceLog.exception("Unity Ads ProGuard check fail: Unity Ads web bridge class not found", e);
                            } catch (NoSuchMethodException e) {
                                com.unity3d.services.core.log.DeviceLog.exception("Unity Ads ProGuard check fail: Unity Ads web bridge methods not found", e);
                            } catch (Exception e) {
                                // Unexpected failures do not block initialization
                                com.unity3d.services.core.log.DeviceLog.exception("Unknown exception during Unity Ads ProGuard check: "
                                        + e.getMessage(), e);
                                bridgeOk = true;
                            }

                            boolean environmentOk = false;
                            if (bridgeOk) {
                                // Start-up also needs a non-null cache directory, and this is
                                // checked only after the bridge check has passed.
                                if (com.unity3d.services.core.properties.SdkProperties.getCacheDirectory() != null) {
                                    com.unity3d.services.core.log.DeviceLog.debug("Unity Ads cache directory check OK");
                                    environmentOk = true;
                                } else {
                                    com.unity3d.services.core.log.DeviceLog.error("Unity Ads cache directory check fail: no working cache directory available");
                                }
                            }

                            if (environmentOk) {
                                com.unity3d.services.core.log.DeviceLog.info("Unity Services environment check OK");
                                // This is the only step that actually starts Unity Services, and
                                // it runs only when both checks passed.
                                com.unity3d.services.core.configuration.InitializeThread.initialize(new com.unity3d.services.core.configuration.Configuration());
                            } else {
                                com.unity3d.services.core.log.DeviceLog.error("Error during Unity Services environment check, halting Unity Services init");
                                // The failure goes through the UnityAdsListener, which was built with
                                // this manager's listener, rather than through listener directly.
                                unityListener.onUnityAdsError(com.unity3d.ads.b.UnityAdsError.INIT_SANITY_CHECK_FAIL, "Unity Services init environment check failed");
                            }
                        }
                    }
                }
                // Set after the first attempt whatever its outcome, so later calls never retry
                // Unity start-up here, even when the checks above halted it.
                adManager.initialized = true;
            }
        }
    }

    /**
     * The banner is set up only while the bannerView field is null; the parameter of the same name
     * is used only for its context and to build the banner listener.
     */
    public final void loadBanner(Activity activity, GarrevoBannerAd bannerView, AdEventListener listener) {
        // A banner_size other than "0" turns isSmartBanner off, and this guard then reports an
        // error.
        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable() || !isSmartBanner) {
            if (listener != null) {
                listener.onAdError(GarrevoPlus.Networks.Unity.getNetwork(), AdHelper.isAppInBackground() ? "app in background" : "Plumtree not available");
            }
        } else if (GarrevoCore.getInstance(bannerView.getContext()).isAdvertiseEnabled() == false) {
            if (listener != null)
                listener.onAdError(GarrevoPlus.Networks.Unity.getNetwork(), "Advertise not enable");
        } else {
            // These are stored only after the checks pass. initialize reads currentActivity and
            // listener when it builds the UnityAdsListener.
            currentActivity = activity;
            this.listener = listener;
            if (this.bannerView == null) {
                // The banner listener is created once and reused on later loads.
                if (bannerListener == null) {
                    bannerListener = new UnityBannerListener(bannerView);
                }
                // Passing null keeps AdManager's current callback; the banner listener and the
                // bottom-centre default position are set after the initialize attempt.
                initialize(activity, null);
                com.unity3d.services.ads.properties.AdsProperties.setBannerListener(bannerListener);
                com.unity3d.services.core.properties.ClientProperties.setBannerDefaultPosition(com.unity3d.services.banners.view.BannerPosition.BOTTOM_CENTER);
            }
        }
    }

    /**
     * Interstitials are throttled; a last-shown time of 0 skips the check. For example, last shown
     * at 10000, now 40000 and an interval of 60000 give 30000 < 60000, so the method returns
     * without showing.
     */
    public final void showAd(Activity activity) {
        if (GarrevoCore.instance.getLastShownTime() != 0L) {
            if ((AdHelper.currentTimeMillis() - GarrevoCore.instance.getLastShownTime()) < GarrevoUtils.getInterstitialInterval())
                return;
        }
        // Nothing happens when the placement is not ready, and unlike isInterstitialReady, no
        // initialization is started here.
        if (com.unity3d.ads.b.isReady(interstitialPlacement)) {
            com.unity3d.ads.b.show(activity, interstitialPlacement);
            com.unity3d.ads.b.load(interstitialPlacement);
        }
    }

    public final class UnityBannerListener
            implements com.unity3d.services.banners.IUnityBannerListener {

        public UnityBannerListener(GarrevoBannerAd bannerView) {
        }
    }

    /**
     * Reads the banner_size attribute of GarrevoBannerAd: "0" turns smart banners on, any other
     * non-empty value turns them off, and a missing or empty value keeps the current setting. The
     * TypedArray is recycled once it has been read.
     */
    public final void readBannerSize(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GarrevoBannerAd);
        String bannerSize = typedArray.getString(R.styleable.GarrevoBannerAd_banner_size);
        if (bannerSize != null && !bannerSize.equals("")) {
            isSmartBanner = "0".equals(bannerSize);
        }
        typedArray.recycle();
    }
}
