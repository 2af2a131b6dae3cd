/*
 * Stand-in for Firebase's FirebaseMessaging: topic subscription (no server here, so it always
 * completes at once and succeeds).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {
    public static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return new Task<>(true);
    }
}
