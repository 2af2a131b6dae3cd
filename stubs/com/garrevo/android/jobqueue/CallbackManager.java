/*
 * Stand-in for the job queue library's CallbackManager: once started, tells every callback how
 * each job run ended.
 */
package com.garrevo.android.jobqueue;

import com.garrevo.android.jobqueue.callback.JobManagerCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CallbackManager {
    public final List<JobManagerCallback> callbacks = new CopyOnWriteArrayList<>();
    public final AtomicInteger callbackCount = new AtomicInteger();
    public volatile boolean started;

    public void start() {
        started = true;
    }

    public void notifyJobRun(Job job, boolean done) {
        if (!started || callbackCount.get() == 0) return;
        for (JobManagerCallback callback : callbacks) {
            callback.onJobRun(job, done);
        }
    }
}
