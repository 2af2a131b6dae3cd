/*
 * Stand-in for the vendor's log levels; value is the android.util.Log priority.
 */
package me.garrevo.android.sdk.core.log;

import android.util.Log;

public enum LogLevel {
    WARN(Log.WARN);

    public final int value;

    LogLevel(int value) {
        this.value = value;
    }
}
