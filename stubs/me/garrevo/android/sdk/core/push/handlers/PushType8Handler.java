/*
 * Stand-in for the vendor's handler of type 8 pushes (see PushHandler).
 */
package me.garrevo.android.sdk.core.push.handlers;

import android.content.Context;
import android.os.Bundle;

public class PushType8Handler extends PushHandler {

    public PushType8Handler(Context context, Bundle data) {
        super(context, data);
    }
}
