/*
 * Stand-in for Unity's DeviceLog: writes to android.util.Log under "UnityAds". a(int) sets the log
 * level (8 shows debug lines), a(String) makes an entry, b() debug, c() error, d() info.
 */
package com.unity3d.services.core.log;

import android.util.Log;

public class a {
    public static int level = 4;

    public enum a_2 {
        WARNING
    }

    public static void a(int logLevel) {
        level = logLevel;
    }

    public static String a(String message) {
        return message;
    }

    public static void a(a_2 logLevel, String entry) {
        Log.w("UnityAds", entry);
    }

    public static void a(String message, Throwable e) {
        Log.e("UnityAds", message, e);
    }

    public static void b(String message) {
        if (level >= 8) Log.d("UnityAds", message);
    }

    public static void c(String message) {
        Log.e("UnityAds", message);
    }

    public static void d(String message) {
        Log.i("UnityAds", message);
    }
}
