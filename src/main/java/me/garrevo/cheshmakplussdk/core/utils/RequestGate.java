package me.garrevo.cheshmakplussdk.core.utils;

import java.util.concurrent.locks.AbstractQueuedSynchronizer;

/**
 * A gate that request tasks wait at while sending is off. reset() closes it; doNotify() opens it
 * and lets every waiting task go on.
 */
public final class RequestGate {
    public final Sync sync = new Sync();

    public final void doNotify() {
        sync.releaseShared(1);
    }

    public static final class Sync extends AbstractQueuedSynchronizer {
        public Sync() {
            setState(1);
        }

        public final void reset() {
            setState(0);
        }

        @Override
        public final int tryAcquireShared(int ignored) {
            return getState() != 0 ? 1 : -1;
        }

        @Override
        public final boolean tryReleaseShared(int ignored) {
            setState(1);
            return true;
        }
    }
}
