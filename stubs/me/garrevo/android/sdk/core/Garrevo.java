/*
 * Stand-in for the vendor's core SDK entry point: holds the application context it is given
 * (with() also sets up the SDK's preferences and starts telling visible activities, see
 * CheckBackgroundPlus, counting the activity it is given when that one is already shown) and gives
 * the core SDK's version.
 */
package me.garrevo.android.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import me.garrevo.android.sdk.core.storage.Preferences;
import me.garrevo.android.sdk.core.utils.CheckBackgroundPlus;

public class Garrevo {
    public static Context applicationContext;

    public static synchronized void with(Context context) {
        if (applicationContext != null) return;
        applicationContext = context.getApplicationContext();
        Preferences.instance = new Preferences(applicationContext);
        ((Application) applicationContext)
                .registerActivityLifecycleCallbacks(new CheckBackgroundPlus());
        if (context instanceof Activity && ((Activity) context).getWindow().getDecorView().isShown()) {
            CheckBackgroundPlus.started.add((Activity) context);
        }
    }

    public static int getGarrevoVersion() {
        return 88;
    }
}
