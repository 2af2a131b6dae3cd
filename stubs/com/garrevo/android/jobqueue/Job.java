/*
 * Stand-in for the job queue library's Job: one piece of background work the queue runs.
 */
package com.garrevo.android.jobqueue;

public abstract class Job {

    public abstract void onRun() throws Throwable;
}
