/*
 * Stand-in for Unity Ads' show thread. No placement is ever ready here, so a show answers
 * SHOW_ERROR.
 */
package com.unity3d.services.ads;

import android.app.Activity;

public class ShowRunnable implements Runnable {
    public final String placementId;

    public ShowRunnable(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void run() {
        com.unity3d.ads.b.handleShowError(placementId, com.unity3d.ads.b.UnityAdsError.SHOW_ERROR,
                "Placement \"" + placementId + "\" is not ready");
    }
}
