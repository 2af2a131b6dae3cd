/*
 * Reads every stored event, joins their data fields into one JSON array and posts it to
 * EndpointUrls.eventsUrl through HttpRequestTask, with SendEventsCallback handling the reply. The
 * ids being sent are saved as pendingEventIds so the callback can delete them. Every path that
 * starts no request clears the sending flag. With no events, it only updates the last-send time.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.network;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.eventlib.core.common.SettingsStore;
import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;
import me.garrevo.cheshmakplussdk.eventlib.core.model.EventRecord;

public final class SendEventsTask extends AsyncTask<Object, Object, Object> {

    public final WeakReference<Context> contextRef;

    public SendEventsTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        try {
            List<EventRecord> eventRecords = EventDatabase.getEvents();
            // Recorded even when zero, before any upload is attempted.
            SettingsStore.instance.setPendingEventCount(eventRecords.size());
            if (eventRecords.size() > 0) {
                String jsonString = "";
                try {
                    JSONArray outerArray = new JSONArray();
                    for (EventRecord eventRecord : eventRecords) {
                        // Each record's data must be a JSON object string; one that fails to parse
                        // leaves jsonString empty, so nothing is posted and the flag is cleared.
                        JSONObject eventRecordJo = new JSONObject(eventRecord.data);
                        outerArray.put(eventRecordJo);
                    }
                    jsonString = outerArray.toString();
                } catch (Exception ignored) {
                }
                try {
                    if (!jsonString.isEmpty()) {
                        String urlString = EndpointUrls.eventsUrl;
                        SendEventsCallback callback = new SendEventsCallback();
                        HttpRequestTask task = new HttpRequestTask(null, jsonString, urlString, null, 0, callback, "sendEventRequest");
                        // Runs on the thread pool, so the callback, not this task, clears the
                        // sending flag after the reply.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        SettingsStore.instance.setSending(false);
                    }
                } catch (Exception e) {
                    SettingsStore.instance.setSending(false);
                }
                Set<String> ids = new HashSet<>();
                try {
                    for (EventRecord er : eventRecords) {
                        // Turned into strings to fit the Set<String> kept in SettingsStore.
                        String id = "" + er.id;
                        ids.add(id);
                    }
                } catch (Exception ignored) {
                }
                SettingsStore.instance.setPendingEventIds(ids);
            } else {
                SettingsStore.instance.setSending(false);
                long nowSec = System.currentTimeMillis() / 1000L;
                long diff = nowSec - SettingsStore.instance.getLastSendTime();
                long interval = SettingsStore.instance.getSendInterval();
                // The last-send time is in seconds and the interval in milliseconds. The last-send
                // time only moves forward once the interval has passed, so an empty queue restarts
                // the window.
                if (diff > interval / 1000L) {
                    SettingsStore.instance.setLastSendTime(System.currentTimeMillis() / 1000L);
                }
            }
        } catch (Exception e) {
            // Any failure, including reading the database, clears the flag so a later
            // DeviceIdRequestTask can start another upload.
            SettingsStore.instance.setSending(false);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
    }
}
