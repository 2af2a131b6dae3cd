/*
 * Stand-in for the job queue library's JobManagerCallback: told how each job run ended.
 */
package com.garrevo.android.jobqueue.callback;

import com.garrevo.android.jobqueue.Job;

public interface JobManagerCallback {
    void onJobRun(Job job, boolean done);
}
