/*
 * Stand-in for Unity's WebViewBridgeError.
 */
package com.unity3d.services.core.webview.bridge;

public enum d {
    METHOD_NOT_FOUND,
    INVOCATION_FAILED
}
