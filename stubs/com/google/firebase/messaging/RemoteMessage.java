/*
 * Stand-in for Firebase's RemoteMessage: a push message made from the Bundle it arrives in.
 * Keys starting with "gcm." or "google." belong to the message itself (gcm.n.* is its
 * notification, see NotificationParams); every other String value is data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    public Bundle bundle;
    /** The notification, made on demand. */
    public Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part of a message. */
    public static class Notification {
        public final NotificationParams params;

        public Notification(NotificationParams params, Object unused) {
            this.params = params;
        }
    }
}
