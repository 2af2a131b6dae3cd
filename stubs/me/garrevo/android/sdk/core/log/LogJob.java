/*
 * Stand-in for the vendor's log job: writes the SDK log entry to android.util.Log (the vendor's log
 * server can't be had).
 */
package me.garrevo.android.sdk.core.log;

import android.util.Log;

import com.garrevo.android.jobqueue.Job;

public class LogJob extends Job {
    public final int level;
    public final String type;
    public final String data;

    public LogJob(int level, String type, String data) {
        this.level = level;
        this.type = type;
        this.data = data;
    }

    @Override
    public void onRun() {
        Log.println(level, "Garrevo", type + " " + data);
    }
}
