package me.garrevo.cheshmakplussdk.advertise;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for InterstitialWebView. Both overrides only call the default behaviour, and the
 * owner argument is not kept.
 */
public final class AdWebViewClient extends WebViewClient {
    public AdWebViewClient(InterstitialWebView owner) {
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }
}
