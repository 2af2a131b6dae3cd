/*
 * Stand-in for the vendor's push handler: made with the push's data, then prepared and handled.
 * The vendor's push features are not rebuilt: handling only logs which handler took the push.
 */
package me.garrevo.android.sdk.core.push.handlers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public abstract class PushHandler {
    public Context context;
    public Bundle data;

    public PushHandler(Context context, Bundle data) {
        this.context = context;
        this.data = data;
    }

    public void prepare() {
    }

    public void handle() {
        Log.i("Garrevo", getClass().getSimpleName() + " " + data);
    }
}
