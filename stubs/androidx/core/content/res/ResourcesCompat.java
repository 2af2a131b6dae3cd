/*
 * Stand-in for AndroidX ResourcesCompat: the colour look-up.
 */
package androidx.core.content.res;

import android.content.res.Resources;

public final class ResourcesCompat {

    public static int getColor(Resources res, int id, Resources.Theme theme) {
        return res.getColor(id, theme);
    }
}
