package com.telvetec.proxygram;

import android.view.View;

/**
 * Posted on a layout so that fonts are chosen once its views have their text.
 */
public class LayoutRunnable implements Runnable {
    public final MainActivity activity;
    public final View layout;

    public LayoutRunnable(MainActivity activity, View layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void run() {
        activity.applyFonts(layout);
    }
}
