/*
 * Stand-in for Unity's WebViewBridgeInterface: the two methods the web app calls, which start-up
 * checks for by name and @JavascriptInterface. No web app calls them here.
 */
package com.unity3d.services.core.webview.bridge;

import android.webkit.JavascriptInterface;

public class e {

    @JavascriptInterface
    public void handleInvocation(String data) {
    }

    @JavascriptInterface
    public void handleCallback(String callbackId, String callbackStatus, String rawParameters) {
    }
}
