/*
 * Stand-in for the job queue library's JobManager: runs the jobs it is given, in order, on its
 * manager thread's consumer.
 */
package com.garrevo.android.jobqueue;

import com.garrevo.android.jobqueue.config.JobManagerConfig;

public class JobManager {
    public final JobManagerThread managerThread;

    public JobManager(JobManagerConfig config) {
        managerThread = new JobManagerThread(config);
    }

    public void addJob(Job job) {
        managerThread.add(job);
    }
}
