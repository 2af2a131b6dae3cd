/*
 * Stand-in for the helper that the app reaches under the decompiled name androidx.appcompat.app.w:
 * log lines (f, c, d) and the analytics instance (y).
 */
package androidx.appcompat.app;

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
}
