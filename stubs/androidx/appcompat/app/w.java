/*
 * Stand-in for the helper that the app reaches under the decompiled name androidx.appcompat.app.w:
 * log lines (f, c, d), the analytics instance (y) and a colour look-up (a).
 */
package androidx.appcompat.app;

import android.content.res.Resources;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class w {
    public static FirebaseAnalytics y;

    public static void f(String message) {
        Log.i("Proxygram", message);
    }

    public static void c(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void d(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    public static int a(Resources res, int id, Resources.Theme theme) {
        return res.getColor(id, theme);
    }
}
