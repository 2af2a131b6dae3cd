/*
 * Stand-in for the vendor's job queue callback: logs each job that failed.
 */
package me.garrevo.android.sdk.core.job;

import android.util.Log;

import com.garrevo.android.jobqueue.Job;
import com.garrevo.android.jobqueue.callback.JobManagerCallback;

public class JobCallback implements JobManagerCallback {

    @Override
    public void onJobRun(Job job, boolean done) {
        if (!done) Log.w("Garrevo", job.getClass().getSimpleName() + " failed");
    }
}
