/*
 * Stand-in for Unity's DeviceLog: writes to android.util.Log under "UnityAds". setLogLevel (8 shows
 * debug lines), createLogEntry makes an entry, write writes it at a level.
 */
package com.unity3d.services.core.log;

import android.util.Log;

public class DeviceLog {
    public static int level = 4;

    public enum UnityAdsLogLevel {
        WARNING
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static String createLogEntry(String message) {
        return message;
    }

    public static void write(UnityAdsLogLevel logLevel, String entry) {
        Log.w("UnityAds", entry);
    }

    public static void exception(String message, Throwable e) {
        Log.e("UnityAds", message, e);
    }

    public static void debug(String message) {
        if (level >= 8) Log.d("UnityAds", message);
    }

    public static void error(String message) {
        Log.e("UnityAds", message);
    }

    public static void info(String message) {
        Log.i("UnityAds", message);
    }
}
