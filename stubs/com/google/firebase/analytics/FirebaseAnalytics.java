/*
 * Stand-in for Firebase Analytics: the app only obtains the instance.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    public static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }
}
