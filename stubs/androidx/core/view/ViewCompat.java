/*
 * Stand-in for AndroidX ViewCompat.
 */
package androidx.core.view;

import android.view.View;

public final class ViewCompat {

    public static void setNestedScrollingEnabled(View view, boolean enabled) {
        view.setNestedScrollingEnabled(enabled);
    }
}
