/*
 * Stand-in for the job queue library's manager thread: a pool of consumer threads sized by the
 * config (jobs queue up beyond the minimum, so they run one at a time, in order); each run is told
 * to the callback manager.
 */
package com.garrevo.android.jobqueue;

import com.garrevo.android.jobqueue.config.JobManagerConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobManagerThread {
    public final CallbackManager callbackManager = new CallbackManager();
    public final ExecutorService consumers;

    public JobManagerThread(JobManagerConfig config) {
        consumers = new ThreadPoolExecutor(config.minConsumerCount, config.maxConsumerCount,
                config.consumerKeepAlive, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
                    Thread thread = new Thread(r, "job-consumer");
                    thread.setDaemon(true);
                    return thread;
                });
    }

    public void add(Job job) {
        consumers.execute(() -> {
            boolean done = false;
            try {
                job.onRun();
                done = true;
            } catch (Throwable ignored) {
            }
            callbackManager.notifyJobRun(job, done);
        });
    }
}
