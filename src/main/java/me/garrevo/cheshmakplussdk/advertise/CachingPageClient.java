/*
 * WebView page client built on BasePageClient for an InterstitialWebView; both overrides only
 * defer to the superclass, and only the context argument is passed on, the owner is not kept.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

public final class CachingPageClient extends BasePageClient {
    public CachingPageClient(InterstitialWebView owner, Context context) {
        super(context);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }
}
