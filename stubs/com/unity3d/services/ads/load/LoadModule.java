/*
 * Stand-in for Unity Ads' LoadModule: instance the shared module; it registers with the
 * initialization notification center it is given. A load request loads nothing here (no placement
 * is ever ready).
 */
package com.unity3d.services.ads.load;

import com.unity3d.services.core.configuration.InitializationNotificationCenter;

public class LoadModule {
    public static LoadModule instance;

    public LoadModule(LoadBridge loadBridge, InitializationNotificationCenter notificationCenter) {
        notificationCenter.addListener(this);
    }

    public void load(String placementId) {
    }
}
