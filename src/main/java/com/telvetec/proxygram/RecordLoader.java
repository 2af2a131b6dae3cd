package com.telvetec.proxygram;

/**
 * Loads the next page of proxies and appends it to the list.
 */
public class RecordLoader implements Runnable {
    public final MainActivity activity;

    public RecordLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchProxies(true);
    }
}
