/*
 * Stand-in for the vendor's handler of type 4 pushes (see PushHandler).
 */
package me.garrevo.android.sdk.core.push.handlers;

import android.content.Context;
import android.os.Bundle;

public class PushType4Handler extends PushHandler {

    public PushType4Handler(Context context, Bundle data) {
        super(context, data);
    }
}
