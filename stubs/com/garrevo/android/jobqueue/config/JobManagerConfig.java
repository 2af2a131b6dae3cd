/*
 * Stand-in for the job queue library's configuration: the values a JobManager is made with.
 */
package com.garrevo.android.jobqueue.config;

import android.content.Context;

import com.garrevo.android.jobqueue.DefaultQueueFactory;
import com.garrevo.android.jobqueue.network.NetworkUtilImpl;
import com.garrevo.android.jobqueue.timer.SystemTimer;

public class JobManagerConfig {
    public Context appContext;
    public int consumerKeepAlive;
    public int maxConsumerCount;
    public int minConsumerCount;
    public DefaultQueueFactory queueFactory;
    public NetworkUtilImpl networkUtil;
    public SystemTimer timer;

    public JobManagerConfig(Context appContext) {
        this.appContext = appContext;
    }
}
