/*
 * Stand-in for Unity's InitializeThread: a(configuration) runs start-up, which can't get Unity's
 * web app here, so it ends in INITIALIZE_FAILED to the registered listeners, later, on the main
 * looper. j is its reset state.
 */
package com.unity3d.services.core.configuration;

public class f {

    public static class j {
    }

    public static void a(a configuration) {
        String message = "Unity Ads init failed: web app not available";
        com.unity3d.services.core.log.a.c(message);
        com.unity3d.ads.b.a(new com.unity3d.services.ads.b(com.unity3d.ads.b.c.INITIALIZE_FAILED,
                message, null));
    }
}
