/*
 * Stand-in for the vendor's Wi-Fi listener scheduler; the listener is not rebuilt, so there is
 * nothing to schedule or cancel.
 */
package me.garrevo.android.sdk.core.job;

import android.content.Context;

public class WifiListenerScheduler {

    public WifiListenerScheduler(Context context) {
    }

    public void schedule() {
    }

    public void cancel() {
    }
}
