/*
 * Stand-in for Unity Ads' show thread. No placement is ever ready here, so a show answers
 * SHOW_ERROR.
 */
package com.unity3d.services.ads;

import android.app.Activity;

public class a implements Runnable {
    public final String placementId;

    public a(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void run() {
        com.unity3d.ads.b.a(placementId, com.unity3d.ads.b.c.SHOW_ERROR,
                "Placement \"" + placementId + "\" is not ready");
    }
}
