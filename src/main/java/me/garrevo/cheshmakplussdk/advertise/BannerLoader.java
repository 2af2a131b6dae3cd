package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.util.AttributeSet;

import org.json.JSONObject;

/**
 * The house banner's web view. It requests a banner on construction and loads the answer's HTML
 * or URL; the page reports through the bridge, and BannerEventListener then adds this view to the
 * banner.
 */
public final class BannerLoader extends AdWebView implements ResponseReceiver, Runnable {
    public String content;
    public String error;

    public BannerLoader(Activity activity, AttributeSet attrs, GarrevoBannerAd banner, AdEventListener listener) {
        super(activity, attrs, banner, listener, true);

        JSONObject request = new JSONObject();
        // As for interstitials, a request with only some fields is still sent.
        try {
            NetworkResponseListener.putDeviceInfo(activity, request);
            request.put("adsType", "banner");
        } catch (Exception e) {
        }
        AdDataLoader.getInstance().loadBannerAd(request.toString(), this);
    }

    @Override
    public final void loadContent(String content) {
        if (content != null) {
            this.content = content;
            this.handler.post(this);
        }
    }

    @Override
    public final void onError(Exception ex) {
        this.error = String.valueOf(ex.getMessage());
        this.handler.post(this);
    }

    /**
     * Runs on the main thread: loads the answer, or reports its failure under "chsh".
     */
    @Override
    public final void run() {
        if (this.error == null) {
            try {
                JSONObject answer = new JSONObject(this.content);
                String html = answer.optString("webviewContent", null);
                String url = answer.optString("webviewURL", null);
                if (html != null) {
                    loadData(html, "text/html", "utf-8");
                } else if (url != null) {
                    loadUrl(url);
                }
                if (html != null || url != null) {
                    setVisibility(VISIBLE);
                    return;
                }
                this.error = "htmlContent or url is null";
            } catch (Exception ex) {
                this.error = ex.getMessage();
            }
        }
        if (this.eventListener != null) {
            this.eventListener.onAdError("chsh", this.error);
        }
    }
}
