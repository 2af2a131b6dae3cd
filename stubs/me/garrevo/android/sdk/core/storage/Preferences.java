/*
 * Stand-in for the vendor's preferences: the SDK's settings in the "garrevo" shared preferences.
 * instance is made by Garrevo.with. Logging is on unless "logEnabled" is false.
 */
package me.garrevo.android.sdk.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    public static Preferences instance;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("garrevo", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean isLogEnabled() {
        return prefs.getBoolean("logEnabled", true);
    }

    public String getDeviceId() {
        return prefs.getString("deviceId", null);
    }

    public String getAppKey() {
        return prefs.getString("appKey", null);
    }

    public String getSavedAppKey() {
        return prefs.getString("savedAppKey", null);
    }

    public String getAdvertiseId() {
        return prefs.getString("advertiseId", null);
    }

    public void setTimestamp(long timestamp) {
        editor.putLong("timestamp", timestamp).commit();
    }

    public void setTimeFrame(long timeFrame) {
        editor.putLong("timeFrame", timeFrame).commit();
    }

    public void setRetryEnabled(boolean enabled) {
        editor.putBoolean("retryEnabled", enabled).commit();
    }

    public void setRetryInterval(long interval) {
        editor.putLong("retryInterval", interval).commit();
    }

    public void setRetryCount(int count) {
        editor.putInt("retryCount", count).commit();
    }
}
