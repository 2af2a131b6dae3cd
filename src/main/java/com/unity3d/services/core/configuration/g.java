package com.unity3d.services.core.configuration;

import android.os.ConditionVariable;

/**
 * Destroys the web view's b_3, clears it, then releases anyone waiting on the condition.
 */
public class g implements Runnable {
    public final com.unity3d.services.core.webview.c a;
    public final ConditionVariable b;

    public g(final f.j configuration, com.unity3d.services.core.webview.c webView, ConditionVariable condition) {
        this.a = webView;
        this.b = condition;
    }

    @Override
    public void run () {
        a.b_3.destroy();
        a.b_3 = null;
        // Opened last, so waiters resume only after the destroy and clear are done.
        b.open();
    }
}
