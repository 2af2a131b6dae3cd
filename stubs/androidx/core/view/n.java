/*
 * Stand-in for AndroidX ViewCompat under its decompiled name androidx.core.view.n.
 */
package androidx.core.view;

import android.view.View;

public final class n {

    /** setNestedScrollingEnabled */
    public static void a(View view, boolean enabled) {
        view.setNestedScrollingEnabled(enabled);
    }
}
