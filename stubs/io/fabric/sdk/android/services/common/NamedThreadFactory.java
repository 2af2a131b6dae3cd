/*
 * Stand-in for Fabric's named thread factory: threads are named from the tag
 * and a counter.
 */
package io.fabric.sdk.android.services.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory implements ThreadFactory {
    public final String tag;
    public final AtomicLong counter;

    public NamedThreadFactory(String tag, AtomicLong counter) {
        this.tag = tag;
        this.counter = counter;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, tag + counter.getAndIncrement());
    }
}
