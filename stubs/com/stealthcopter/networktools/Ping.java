/*
 * Stand-in for networktools' Ping: on its own thread it resolves the host and measures each time
 * with InetAddress.isReachable (the time stays 0 when the host did not answer), handing every result
 * to the listener, then onFinished.
 */
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;

import java.net.InetAddress;

public class Ping {
    public final String host;
    public int times = 1;
    public int timeOutMillis = 1000;

    public interface PingListener {
        void onResult(PingResult pingResult);

        void onFinished();

        void onError(Exception e);
    }

    private Ping(String host) {
        this.host = host;
    }

    public static Ping onAddress(String host) {
        return new Ping(host);
    }

    public Ping setTimes(int times) {
        this.times = times;
        return this;
    }

    public Ping setTimeOutMillis(int ms) {
        timeOutMillis = ms;
        return this;
    }

    public Ping doPing(PingListener listener) {
        new Thread(() -> {
            InetAddress address;
            try {
                address = InetAddress.getByName(host);
            } catch (Exception e) {
                listener.onError(e);
                return;
            }
            for (int i = 0; i < times; i++) {
                PingResult result = new PingResult();
                long start = System.nanoTime();
                try {
                    // Each try always uses InetAddress.isReachable, whereas the library first runs
                    // the system ping command and falls back to isReachable only when that fails.
                    result.isReachable = address.isReachable(timeOutMillis);
                    if (!result.isReachable) {
                        result.error = "Timed Out";
                    }
                } catch (Exception e) {
                    result.error = e.toString();
                }
                if (result.isReachable) {
                    result.timeTaken = (System.nanoTime() - start) / 1e6f;
                }
                listener.onResult(result);
            }
            listener.onFinished();
        }, "Ping " + host).start();
        return this;
    }
}
