/*
 * Stand-in for Unity's WebViewCallback: a(error, params) answers an error to the web app, which
 * does not exist here.
 */
package com.unity3d.services.core.webview.bridge;

public class WebViewCallback {

    public void a(Enum error, Object... params) {
    }
}
