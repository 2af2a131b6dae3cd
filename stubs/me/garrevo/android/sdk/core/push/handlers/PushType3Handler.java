/*
 * Stand-in for the vendor's handler of type 3 pushes (see PushHandler).
 */
package me.garrevo.android.sdk.core.push.handlers;

import android.content.Context;
import android.os.Bundle;

public class PushType3Handler extends PushHandler {

    public PushType3Handler(Context context, Bundle data) {
        super(context, data);
    }
}
