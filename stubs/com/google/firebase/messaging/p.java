/*
 * Stand-in for Firebase's notification parameters (decompiled name p): the gcm.n.* keys of a
 * message's Bundle.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class p {
    public final Bundle bundle;

    public p(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Whether the bundle carries a notification. */
    public static boolean a(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.n.")) {
                return true;
            }
        }
        return false;
    }
}
