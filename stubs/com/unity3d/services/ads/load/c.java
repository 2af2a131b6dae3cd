/*
 * Stand-in for Unity Ads' LoadModule: d the shared module; it registers with the initialization
 * notification center it is given. A load request loads nothing here (no placement is ever ready).
 */
package com.unity3d.services.ads.load;

public class c {
    public static c d;

    public c(b loadBridge, com.unity3d.services.core.configuration.d notificationCenter) {
        notificationCenter.a(this);
    }

    public void b(String placementId) {
    }
}
