/*
 * Stand-in for Firebase's RemoteMessage: a push message made from the Bundle it arrives in.
 * Keys starting with "gcm." or "google." belong to the message itself (gcm.n.* is its
 * notification, see p); every other String value is data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    public Bundle a;
    /** The notification, made on demand. */
    public RemoteMessage.a c;

    public RemoteMessage(Bundle bundle) {
        a = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : a.keySet()) {
            Object value = a.get(key);
            if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** getData() under the short name that the app's messaging service calls. */
    public Map<String, String> C() {
        return getData();
    }

    /** The notification part of a message. */
    public static class a {
        public final p params;

        public a(p params, Object unused) {
            this.params = params;
        }
    }
}
