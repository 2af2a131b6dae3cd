/*
 * Stand-in for the vendor's task job (a task by tag and id); the vendor's tasks are not rebuilt,
 * so running it does nothing.
 */
package me.garrevo.android.sdk.core.job;

import com.garrevo.android.jobqueue.Job;

public class TaskJob extends Job {

    public TaskJob(String tag, int id) {
    }

    @Override
    public void onRun() {
    }
}
