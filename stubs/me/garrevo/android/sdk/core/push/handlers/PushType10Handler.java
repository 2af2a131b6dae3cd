/*
 * Stand-in for the vendor's handler of type 10 pushes (see PushHandler).
 */
package me.garrevo.android.sdk.core.push.handlers;

import android.content.Context;
import android.os.Bundle;

public class PushType10Handler extends PushHandler {

    public PushType10Handler(Context context, Bundle data) {
        super(context, data);
    }
}
