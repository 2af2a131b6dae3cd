/*
 * Stand-in for the vendor's alarm receiver, the target of the SDK's alarms; the vendor's scheduled
 * pushes are not rebuilt, so it takes the broadcast and does nothing.
 */
package me.garrevo.android.sdk.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
