package me.garrevo.cheshmakplussdk.advertise;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import me.garrevo.cheshmakplussdk.core.GarrevoCore;

/**
 * Forwards Chartboost events to the listener under tag "ch". Callbacks are read from the shared
 * AdHelper at event time, so the most recently registered callback receives them.
 */
public final class ChartboostAdDelegate extends ChartboostDelegate {

    public AdEventListener listener;
    public AdHelper helper;
    public long startTime;

    /**
     * Called successfully after an interstitial is cached
     * @param str location
     * */
    @Override
    public final void didCacheInterstitial(String str) {

        // The listener can receive onAdLoaded twice per interstitial: once here on cache and again
        // in shouldDisplayInterstitial.
        super.didCacheInterstitial(str);

        InterstitialCallback callbackInterstitial = this.helper.interstitial;
        if (callbackInterstitial != null) {
            callbackInterstitial.onAdLoaded();
        }

        AdEventListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded("ch", null);
        }
    }

    /**
     * Called when a video has been clicked.
     * @param str location
     * */
    @Override
    public final void didClickRewardedVideo(String str) {
        super.didClickRewardedVideo(str);

        AdEventListener listener = this.listener;
        if (listener != null) {
            listener.onAdClick("ch", null);
        }
    }

    /**
     * Called when an interstitial has been clicked.
     * @param str location
     * */
    @Override
    public final void didClickInterstitial(String str) {
        super.didClickInterstitial(str);
        AdEventListener mListener = this.listener;
        if (mListener != null) {
            mListener.onAdClick("ch", null);
        }
    }

    /**
     * Called successfully after a rewarded video is cached
     * @param str location
     * */
    @Override
    public final void didCacheRewardedVideo(String str) {

        super.didCacheRewardedVideo(str);

        RewardedCallback rewardedCallback = this.helper.rewarded;
        if (rewardedCallback != null) {
            rewardedCallback.onRewardedVideoAdLoaded();
        }

        AdEventListener mListener = this.listener;
        if (mListener != null) {
            mListener.onAdLoaded("ch", null);
        }
    }

    /**
     * Called after a rewarded video has been completed
     * @param str location
     * */
    @Override
    public final void didCompleteRewardedVideo(String str, int i) {
        super.didCompleteRewardedVideo(str, i);
    }

    /**
     * Called when the rewarded video window is closed.
     * @param str location
     * */
    @Override
    public final void didCloseRewardedVideo(String str) {
        super.didCloseRewardedVideo(str);

        // Rewarded callbacks learn of closing here; didDismissRewardedVideo only calls super.
        RewardedCallback rewardedCallback = this.helper.rewarded;
        if (rewardedCallback != null) {
            rewardedCallback.onRewardedVideoAdClosed();
        }
    }

    /**
     * Called when the rewarded video window is dismissed.
     * @param str location
     * */
    @Override
    public final void didDismissRewardedVideo(String str) {
        super.didDismissRewardedVideo(str);
    }

    /**
     * Called when the interstitial is closed.
     * @param str location
     * */
    @Override
    public final void didCloseInterstitial(String str) {
        super.didCloseInterstitial(str);
    }

    /**
     * Called when the interstitial is dismissed.
     * @param str location
     * */
    @Override
    public final void didDismissInterstitial(String str) {

        // Interstitial callbacks learn of closing on dismiss, not close; this runs before super,
        // unlike the other handlers.
        InterstitialCallback callback = this.helper.interstitial;
        if (callback != null) {
            callback.onAdClosed();
        }

        super.didDismissInterstitial(str);
    }

    /**
     * Called when a rewarded video fails to load.
     * @param str location
     * @param impressionError indicates the reason that an impression was not able to load properly
     * */
    @Override
    public final void didFailToLoadRewardedVideo(String str, CBError.CBImpressionError impressionError) {
        super.didFailToLoadRewardedVideo(str, impressionError);

        AdEventListener listener = this.listener;
        if (listener != null) {
            // Assumes Chartboost passes a non-null impressionError.
            listener.onAdError("ch", impressionError.toString());
        }
    }

    /**
     * Called when an interstitial fails to load.
     * @param str location
     * @param impressionError indicates the reason that an impression was not able to load properly
     * */
    @Override
    public final void didFailToLoadInterstitial(String str, CBError.CBImpressionError impressionError) {
        super.didFailToLoadInterstitial(str, impressionError);

        AdEventListener mListener = this.listener;
        if (mListener != null) {
            mListener.onAdError("ch", impressionError.toString());
        }
    }

    /**
     * Called when the rewarded video window is shown.
     * @param str location
     * */
    @Override
    public final void didDisplayRewardedVideo(String str) {
        super.didDisplayRewardedVideo(str);

        RewardedCallback rewardedCallback = this.helper.rewarded;
        if (rewardedCallback != null) {
            rewardedCallback.onRewardedVideoAdOpened();
        }

        AdEventListener mListener = this.listener;
        if (mListener != null) {
            mListener.onAdShown("ch");
        }
    }

    /**
     * Called when a click could not be recorded
     * @param str location
     * @param cbClickError indicates the reason that a click was not recorded
     * */
    @Override
    public final void didFailToRecordClick(String str, CBError.CBClickError cbClickError) {
        super.didFailToRecordClick(str, cbClickError);
    }

    /**
     * Should the interstitial be displayed?
     * @param str location
     * @return boolean
     * */
    @Override
    public final boolean shouldDisplayInterstitial(String str) {

        // Reports a load and flushes events; returning true lets every cached interstitial
        // display.
        AdEventListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded("ch", null);
        }

        AdHelper.flushEvents();

        return true;
    }

    /**
     * Should the rewarded video be displayed?
     * @param str location
     * @return boolean
     * */
    @Override
    public final boolean shouldDisplayRewardedVideo(String str) {

        // Always allows display; no latency is computed for rewarded video.
        AdEventListener listener = this.listener;

        if (listener != null) {
            listener.onAdLoaded("ch", null);
        }

        return true;
    }


    /**
     * Called when the interstitial window is shown.
     * @param str location
     * */
    @Override
    public final void didDisplayInterstitial(String str) {

        super.didDisplayInterstitial(str);

        InterstitialCallback callback = this.helper.interstitial;
        if (callback != null) {
            callback.onAdOpened();
        }

        // ChartboostLauncher.start already read GarrevoCore.instance before this delegate
        // existed.
        final GarrevoCore garrevoCore = GarrevoCore.instance;
        garrevoCore.setShowCount(garrevoCore.getShowCount() + 1);

        AdEventListener mListener = this.listener;
        if (mListener != null) {
            mListener.onAdShown("ch");
        }
    }

    /**
     * Called when the video is just about to be shown.
     * @param str location
     * */
    @Override
    public final void willDisplayVideo(String str) {
        super.willDisplayVideo(str);

    }

    /**
     * Called when the interstitial is just about to be shown.
     * @param str location
     * */
    @Override
    public final void willDisplayInterstitial(String str) {
        super.willDisplayInterstitial(str);

    }

    /**
     * Should the interstitial be requested?
     * @param str location
     * @return boolean
     * */
    @Override
    public final boolean shouldRequestInterstitial(String str) {
        // Every interstitial request is allowed.
        return true;
    }

    /**
     * Called after the SDK receives an initialization response
     * */
    @Override
    public final void didInitialize() {
        super.didInitialize();
    }

    /**
     * helper is shared, so callbacks set on it later also reach this delegate.
     */
    public ChartboostAdDelegate(AdHelper helper, AdEventListener listener, long startTime) {
        super();
        this.helper = helper;
        this.listener = listener;
        this.startTime = startTime;
    }
}
