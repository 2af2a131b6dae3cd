/*
 * Stand-in for the vendor's handler of type 6 pushes (see PushHandler).
 */
package me.garrevo.android.sdk.core.push.handlers;

import android.content.Context;
import android.os.Bundle;

public class PushType6Handler extends PushHandler {

    public PushType6Handler(Context context, Bundle data) {
        super(context, data);
    }
}
