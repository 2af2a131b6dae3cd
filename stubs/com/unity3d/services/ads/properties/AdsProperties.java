/*
 * Stand-in for Unity Ads' AdsProperties: the registered listeners; the banner listener is not
 * kept, as no banner is ever shown here.
 */
package com.unity3d.services.ads.properties;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.services.banners.IUnityBannerListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdsProperties {
    public static final Set<IUnityAdsListener> listeners = new CopyOnWriteArraySet<>();

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void setBannerListener(IUnityBannerListener listener) {
    }
}
