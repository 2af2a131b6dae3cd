package com.unity3d.services.core.configuration;

import android.os.ConditionVariable;

/**
 * Destroys the web view app's web view, clears it, then releases anyone waiting on the condition.
 */
public class WebViewDestroyTask implements Runnable {
    public final com.unity3d.services.core.webview.WebViewApp webViewApp;
    public final ConditionVariable condition;

    public WebViewDestroyTask(final InitializeThread.InitializeStateReset configuration, com.unity3d.services.core.webview.WebViewApp webView, ConditionVariable condition) {
        this.webViewApp = webView;
        this.condition = condition;
    }

    @Override
    public void run () {
        webViewApp.webView.destroy();
        webViewApp.webView = null;
        // Opened last, so waiters resume only after the destroy and clear are done.
        condition.open();
    }
}
