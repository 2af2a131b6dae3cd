/*
 * Stand-in for Crashlytics Answers: its service can't be had, so logged events go to the log.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    public static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
