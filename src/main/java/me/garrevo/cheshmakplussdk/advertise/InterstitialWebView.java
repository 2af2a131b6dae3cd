/*
 * A web view that requests an interstitial ad as soon as it is constructed. It builds a JSON
 * request with device info and adsType "interstitial" and hands it to AdDataLoader, with itself as
 * the ResponseReceiver. Content that arrives is posted through the handler as a WebContentLoader;
 * an error is reported under "chsh". applySettings configures caching, background, scrolling and
 * touch handling from a config object with short keys.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;

import org.json.JSONObject;

public final class InterstitialWebView extends AdWebView
        implements SharedPreferences.OnSharedPreferenceChangeListener, ResponseReceiver {

    public Activity activity;
    public AdEventListener listener;

    public InterstitialWebView(Activity activity,
                               InterstitialCallback interstitialCallback,
                               AdEventListener adEventListener,
                               AdComponent closeHandler) {

        super(activity, interstitialCallback, adEventListener, closeHandler, false);

        this.listener = adEventListener;
        this.activity = activity;

        final Context context = getContext();
        JSONObject request = new JSONObject();
        // Exceptions are swallowed and the request is sent anyway. If putDeviceInfo throws, the
        // adsType field is never added.
        try {
            NetworkResponseListener.putDeviceInfo(context, request);
            request.put("adsType", "interstitial");
        } catch (Exception e) {
        }

        // The load starts inside the constructor, so it is already running when createDialog
        // builds the dialog.
        AdDataLoader.getInstance().loadInterstitialAd(request.toString(), this);
    }

    // Applies the display and cache settings sent with the ad
    public static void applySettings(InterstitialWebView advWebView, JSONObject config) {
        // These defaults are applied only to keys that are present but not usable as the type. For
        // example, "bgc": "abc" sets a transparent background, while a missing "bgc" leaves the
        // background unchanged.
        int bgc = config.optInt("bgc", Color.TRANSPARENT);
        int osm = config.optInt("osm", View.OVER_SCROLL_ALWAYS);
        int sbs = config.optInt("sbs", View.SCROLLBARS_INSIDE_OVERLAY);
        boolean sbe = config.optBoolean("sbe", false);
        boolean ce = config.optBoolean("ce", true);

        // With caching off, disk files and history are cleared and a plain AdWebViewClient is
        // used. With caching on, only the in-memory cache is cleared, and CachingPageClient gets
        // the activity.
        if (!ce) {
            advWebView.clearCache(true);
            advWebView.clearHistory();
            advWebView.getSettings().setAppCacheEnabled(false);
            advWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            advWebView.setWebViewClient(new AdWebViewClient(advWebView));
        } else {
            advWebView.clearCache(false);
            advWebView.getSettings().setAppCacheEnabled(true);
            advWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            advWebView.setWebViewClient(new CachingPageClient(advWebView, advWebView.activity));
        }

        if (config.has("bgc")) {
            advWebView.setBackgroundColor(bgc);
        }

        if (config.has("osm")) {
            advWebView.setOverScrollMode(osm);
        }

        if (config.has("sbs")) {
            advWebView.setScrollBarStyle(sbs);
        }

        // With scrollbars off, MoveTouchFilter is installed as the touch listener. With them on,
        // no touch listener is set, so any earlier one stays.
        if (sbe) {
            advWebView.setVerticalScrollBarEnabled(true);
            advWebView.setHorizontalScrollBarEnabled(true);
        } else {
            advWebView.setOnTouchListener(new MoveTouchFilter());
            advWebView.setVerticalScrollBarEnabled(false);
            advWebView.setHorizontalScrollBarEnabled(false);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onError(Exception ex) {
        AdEventListener mListener = this.listener;
        if (mListener != null) {
            // getMessage can be null, in which case the listener gets a null message.
            mListener.onAdError("chsh", ex.getMessage());
        }
    }

    @Override
    public final void loadContent(String content) {
        // Null content is dropped without reporting an error. Other content is posted through the
        // handler instead of being loaded directly.
        if (content != null) {
            this.handler.post(new WebContentLoader(this, content));
        }
    }
}
