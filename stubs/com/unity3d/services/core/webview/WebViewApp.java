/*
 * Stand-in for Unity's WebViewApp: its web view (none is made here).
 */
package com.unity3d.services.core.webview;

import android.webkit.WebView;

public class WebViewApp {
    public WebView webView;
}
