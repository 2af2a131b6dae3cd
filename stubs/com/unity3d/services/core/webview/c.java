/*
 * Stand-in for Unity's WebViewApp: b_3 its web view (none is made here).
 */
package com.unity3d.services.core.webview;

import android.webkit.WebView;

public class c {
    public WebView b_3;
}
