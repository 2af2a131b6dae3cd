/*
 * Receives AdMob video lifecycle callbacks and ignores the video-end event.
 */
package me.garrevo.cheshmakplussdk.advertise;

import com.google.android.gms.ads.VideoController;

public final class AdVideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
    @Override
    public final void onVideoEnd() {
    }
}
