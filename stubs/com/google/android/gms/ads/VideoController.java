/*
 * Stand-in for Google Mobile Ads' VideoController: only its video lifecycle callbacks type.
 */
package com.google.android.gms.ads;

public class VideoController {

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
