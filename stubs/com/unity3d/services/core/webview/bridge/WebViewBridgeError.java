/*
 * Stand-in for Unity's WebViewBridgeError.
 */
package com.unity3d.services.core.webview.bridge;

public enum WebViewBridgeError {
    METHOD_NOT_FOUND,
    INVOCATION_FAILED
}
