/*
 * Stand-in for Unity Ads' error dispatch: tells every registered listener the error.
 */
package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.services.ads.properties.AdsProperties;

public class ErrorNotifier implements Runnable {
    public final com.unity3d.ads.b.UnityAdsError errorCode;
    public final String message;

    public ErrorNotifier(com.unity3d.ads.b.UnityAdsError errorCode, String message, String placementId) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        for (IUnityAdsListener listener : AdsProperties.listeners) {
            listener.onUnityAdsError(errorCode, message);
        }
    }
}
