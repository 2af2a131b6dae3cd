package me.garrevo.cheshmakplussdk.core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ads registered here reload their waterfall when refresh() runs (NetworkClient calls it when a
 * changed config arrives). Each reload is posted to the main thread, since ads build views.
 */
public final class RefreshAds {
    public static final List<RefreshCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void addRefreshCallback(RefreshCallback callback) {
        callbacks.add(callback);
    }

    public static void refresh() {
        Handler handler = new Handler(Looper.getMainLooper());
        for (final RefreshCallback callback : callbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRefresh();
                }
            });
        }
    }
}
