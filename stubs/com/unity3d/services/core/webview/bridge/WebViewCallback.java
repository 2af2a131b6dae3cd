/*
 * Stand-in for Unity's WebViewCallback: error(error, params) answers an error to the web app, which
 * does not exist here.
 */
package com.unity3d.services.core.webview.bridge;

public class WebViewCallback {

    public void error(Enum error, Object... params) {
    }
}
