/*
 * Stand-in for Fabric, which starts the Crashlytics kit; its service can't be had, so there is
 * nothing to start.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics... kits) {
    }
}
