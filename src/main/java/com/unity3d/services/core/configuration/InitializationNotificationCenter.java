/*
 * Records load modules in a shared map keyed by hash code, held weakly so registering alone does
 * not keep a module alive.
 */
package com.unity3d.services.core.configuration;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class InitializationNotificationCenter implements IInitializationNotificationCenter {

    public static InitializationNotificationCenter instance;
    public HashMap listeners = new HashMap();

    public InitializationNotificationCenter() {
    }

    public void addListener(com.unity3d.services.ads.load.LoadModule loadModuleTask) {
        // Locking the map serializes registrations; a null module is skipped, and an equal hash
        // code replaces the earlier entry.
        synchronized (listeners) {
            if (loadModuleTask != null) {
                listeners.put(new Integer(loadModuleTask.hashCode()), new WeakReference<com.unity3d.services.ads.load.LoadModule>(loadModuleTask));
            }
        }
    }
}
