/*
 * Decides whether queued events should be uploaded, and gets a device id when none is stored.
 * doInBackground claims the shared sending flag and returns false when another send holds it, or
 * when the interval has not passed and too few events are queued. onPostExecute then starts
 * SendEventsTask if a device id exists. Otherwise it releases the flag and sets a device id, first
 * sending a request broadcast when the Android ID looks unusable.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.task;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.provider.Settings;

import java.lang.ref.WeakReference;

import me.garrevo.cheshmakplussdk.advertise.AdManager;
import me.garrevo.cheshmakplussdk.eventlib.core.common.SettingsStore;
import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;
import me.garrevo.cheshmakplussdk.eventlib.core.network.SendEventsTask;
import me.garrevo.cheshmakplussdk.eventlib.core.utils.DeviceIdUtils;

public final class DeviceIdRequestTask extends AsyncTask<Object, Object, Object> {

    public WeakReference<Context> contextRef;

    public DeviceIdRequestTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        Context context = contextRef.get();
        // The flag works as a guard: only a task that finds it false goes on, and it stays set
        // until SendEventsCallback or a failure path clears it.
        if (context != null && !SettingsStore.instance.isSending()) {
            SettingsStore.instance.setSending(true);
            try {
                if (!EventDatabase.isOpen()) {
                    EventDatabase.open(context);
                }
                long currentTime = AdManager.getCurrentTime() / 1000L;
                long duration = currentTime - SettingsStore.instance.getLastSendTime();
                // Inside the interval, an upload needs enough queued events. For example, an
                // interval of 60000 ms with the last send 30 s ago gives 30 < 60, so the count is
                // checked. Once the interval has passed, it goes ahead whatever the count.
                if (duration < SettingsStore.instance.getSendInterval() / 1000L) {
                    long count = 0;
                    try {
                        String query = "select count(*) from event";
                        SQLiteStatement statement = EventDatabase.getDatabase().compileStatement(query);
                        // A failed count leaves count at 0.
                        count = statement.simpleQueryForLong();
                    } catch (Exception ignored) {
                    } finally {
                        // onPostExecute reopens the database when EventDatabase.database is null
                        // before SendEventsTask reads it.
                        EventDatabase.close();
                    }
                    if (count < SettingsStore.instance.getMinEventCount()) {
                        SettingsStore.instance.setSending(false);
                        return false;
                    }
                }
            } catch (Throwable e) {
                SettingsStore.instance.setSending(false);
                return false;
            }
            // Returning true leaves the flag set for the upload path.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean proceed = (Boolean) result;
        Context context = contextRef.get();
        if (context == null) {
            // Without a context nothing can run, so the flag is released.
            SettingsStore.instance.setSending(false);
            return;
        }
        try {
            if (proceed) {
                // With a device id the upload starts at once and the flag stays set.
                if (SettingsStore.instance.hasDeviceId()) {
                    if (EventDatabase.database == null) {
                        EventDatabase.open(context);
                    }
                    SendEventsTask sendEventsTask = new SendEventsTask(context);
                    sendEventsTask.execute(new Void[0]);
                    return;
                }
                if (SettingsStore.instance.isDeviceIdRequestEnabled()) {
                    // Released because this branch only prepares a device id and sends nothing.
                    SettingsStore.instance.setSending(false);
                    boolean hasUsableAndroidId = false;
                    try {
                        ContentResolver contentResolver = context.getContentResolver();
                        String androidID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
                        // ignore the Android ID shared by many devices
                        if (androidID != null && !androidID.equals("9774d56d682e549c")) {
                            // An ID shorter than 15 characters is also treated as unusable.
                            if (androidID.length() >= 15) {
                                hasUsableAndroidId = true;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    if (!hasUsableAndroidId) {
                        // The first time there is no usable ID, a request broadcast goes out,
                        // reaching stopped packages too, and this run ends without setting a
                        // device id.
                        if (!SettingsStore.instance.isRemoteDeviceIdRequested()) {
                            Intent messageIntent = new Intent("CHESH_REMOTE_DATA_ACTION");
                            messageIntent.putExtra("package_name", context.getPackageName());
                            messageIntent.putExtra("data_type", "device_id");
                            messageIntent.putExtra("sender", context.getPackageName());
                            messageIntent.putExtra("mode", "request");
                            messageIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            context.sendBroadcast(messageIntent);
                            SettingsStore.instance.setRemoteDeviceIdRequested(true);
                            SettingsStore.instance.setRemoteRequestTime(System.currentTimeMillis() / 1000L);
                            return;
                        }
                        long now = System.currentTimeMillis() / 1000L;
                        long lastTime = SettingsStore.instance.getRemoteRequestTime();
                        long diff = now - lastTime;
                        // Waits more than 2 s after the broadcast: if it was sent at 100 s, a run
                        // at 102 s returns and one at 103 s continues.
                        if (diff <= 2) {
                            return;
                        }
                        String remoteDeviceID = SettingsStore.instance.getRemoteDeviceId();
                        // A stored remote device id ends the run without calling DeviceIdUtils.
                        if (remoteDeviceID != null) {
                            return;
                        }
                    }
                    // Reached with a usable Android ID, or after the wait when no remote id is
                    // stored.
                    String deviceId = DeviceIdUtils.getDeviceId(context);
                    SettingsStore.instance.setDeviceId(deviceId);
                } else {
                    SettingsStore.instance.setSending(false);
                }
            }
        } catch (Throwable e) {
            SettingsStore.instance.setSending(false);
        }
    }
}
