/*
 * Stand-in for the vendor's notification push handler (type 7, and any other type when the
 * flag is set; see PushHandler).
 */
package me.garrevo.android.sdk.core.push.handlers;

import android.content.Context;
import android.os.Bundle;

public class NotificationPushHandler extends PushHandler {

    public NotificationPushHandler(Context context, Bundle data, boolean anyType) {
        super(context, data);
    }
}
