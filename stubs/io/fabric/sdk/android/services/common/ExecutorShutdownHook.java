/*
 * Stand-in for Fabric's executor shutdown hook: shuts the executor down, waits
 * up to the timeout for its tasks, then stops what is still running.
 */
package io.fabric.sdk.android.services.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class ExecutorShutdownHook implements Runnable {
    public final String tag;
    public final ExecutorService executorService;
    public final long timeout;
    public final TimeUnit unit;

    public ExecutorShutdownHook(String tag, ExecutorService executorService, long timeout, TimeUnit unit) {
        this.tag = tag;
        this.executorService = executorService;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void run() {
        try {
            executorService.shutdown();
            if (!executorService.awaitTermination(timeout, unit)) {
                System.err.println(tag + " did not shut down in time; stopping it now.");
                executorService.shutdownNow();
            }
        } catch (InterruptedException e) {
            executorService.shutdownNow();
        }
    }
}
