package com.unity3d.services.core.configuration;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Map of weak references keyed by hashCode, so the entries never keep tasks alive.
 */
public class d implements b {

    public static d b;
    public HashMap a = new HashMap();

    public d() {
    }

    public void a(com.unity3d.services.ads.load.c loadModuleTask) {
        synchronized (a) {
            if (loadModuleTask != null) {
                // A null task is ignored, and a task with the same hashCode replaces the earlier
                // entry.
                a.put(new Integer(loadModuleTask.hashCode()), new WeakReference<com.unity3d.services.ads.load.c>(loadModuleTask));
            }
        }
    }
}
