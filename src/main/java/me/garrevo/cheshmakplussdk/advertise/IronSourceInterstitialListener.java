/*
 * InterstitialListener for IronSource interstitials; its constructor receives the adapter,
 * callback, listener and activity and stores none of them.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSourceInterstitialListener implements InterstitialListener {
    public IronSourceInterstitialListener(IronSourceAdapter owner, InterstitialCallback callback, AdEventListener listener, Activity activity) {
    }
}
