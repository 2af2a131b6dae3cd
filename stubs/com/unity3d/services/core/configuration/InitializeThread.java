/*
 * Stand-in for Unity's InitializeThread: initialize(configuration) runs start-up, which can't get
 * Unity's web app here, so it ends in INITIALIZE_FAILED to the registered listeners, later, on the
 * main looper. InitializeStateReset is its reset state.
 */
package com.unity3d.services.core.configuration;

import com.unity3d.services.ads.ErrorNotifier;
import com.unity3d.services.core.log.DeviceLog;

public class InitializeThread {

    public static class InitializeStateReset {
    }

    public static void initialize(Configuration configuration) {
        String message = "Unity Ads init failed: web app not available";
        DeviceLog.error(message);
        com.unity3d.ads.b.runOnUiThread(new ErrorNotifier(com.unity3d.ads.b.UnityAdsError.INITIALIZE_FAILED,
                message, null));
    }
}
