/*
 * Stand-in for AndroidX LinearLayoutManager: the stand-in RecyclerView always stacks its items
 * vertically, which is what this manager does by default.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
