/*
 * Runnable that parses a JSON string and fills an InterstitialWebView from it. An optional
 * "config" object goes to applySettings, then "webviewContent" is loaded as HTML and "webviewURL"
 * as a URL, and the view is resized and shown.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.view.View;

import org.json.JSONObject;

public final class WebContentLoader implements Runnable {
    public InterstitialWebView webView;

    public  String configJson;

    @Override
    public final void run() {
        try {
            final JSONObject jsonObject = new JSONObject(this.configJson);
            if (jsonObject.has("config")) {
                InterstitialWebView.applySettings(this.webView, jsonObject.getJSONObject("config"));
            }
            // A missing key yields null; when both keys are present the HTML is loaded first and
            // the URL load follows.
            final String htmlContent = jsonObject.optString("webviewContent", null);
            if (htmlContent != null) {
                this.webView.loadData(htmlContent, "text/html", "utf-8");
            }
            final String url = jsonObject.optString("webviewURL", null);
            if (url != null) {
                this.webView.loadUrl(url);
            }
            if (htmlContent == null && url == null) {
                if (this.webView.listener != null) {
                    this.webView.listener.onAdError("chsh", "htmlContent or url is null");
                }
                return;
            }
            this.webView.resizeToScreen();
            this.webView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            if (this.webView.listener != null) {
                this.webView.listener.onAdError("chsh", ex.getMessage());
            }
        }
    }

    public WebContentLoader(InterstitialWebView webView, String configJson) {
        this.webView = webView;
        this.configJson = configJson;
    }
}
