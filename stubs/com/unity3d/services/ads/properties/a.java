/*
 * Stand-in for Unity Ads' AdsProperties: a the registered listeners; the banner listener is not
 * kept, as no banner is ever shown here.
 */
package com.unity3d.services.ads.properties;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class a {
    public static final Set<com.unity3d.ads.a> a = new CopyOnWriteArraySet<>();

    public static void a(com.unity3d.ads.a listener) {
        a.add(listener);
    }

    public static void a(com.unity3d.services.banners.a listener) {
    }
}
