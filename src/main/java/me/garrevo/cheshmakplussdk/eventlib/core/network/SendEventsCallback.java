/*
 * Handles the outcome of an event upload, and both paths first clear the sending flag so another
 * upload can start. Success deletes stored events up to the last sent id, then resets the pending
 * ids, retry state and last-send time. An error deletes the pending events only for certain server
 * messages. Exceptions are swallowed.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.network;

import java.util.HashSet;

import me.garrevo.cheshmakplussdk.eventlib.core.common.CommonConstants;
import me.garrevo.cheshmakplussdk.eventlib.core.common.SettingsStore;
import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;

public final class SendEventsCallback implements RequestCallback {

    @Override
    public final void onSendSuccess() {
        try {
            SettingsStore.instance.setSending(false);
            // Deletion uses the stored last-sent id, not pendingEventIds; that set is then
            // emptied.
            EventDatabase.deleteEventsUpTo(SettingsStore.instance.getLastSentEventId());
            SettingsStore.instance.setPendingEventIds(new HashSet());
            SettingsStore.instance.setRetryCount(0);
            SettingsStore.instance.setRetryTime(-1L);
            // Stored in seconds, matching the comparisons in SendEventsTask and
            // DeviceIdRequestTask.
            SettingsStore.instance.setLastSendTime(System.currentTimeMillis() / 1000L);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSendError(String error) {
        try {
            SettingsStore.instance.setSending(false);
            if (error != null) {
                ServerResponse response = new ServerResponse(error);
                // Pending events are deleted only when the first server message is a
                // device-id-missing marker and not the remove marker; any other error leaves them
                // stored.
                if (response.messages != null && response.messages.size() > 0 &&
                        !CommonConstants.REMOVE_FROM_EVENT_DB_STR.equals(response.messages.get(0)) &&
                        (CommonConstants.ONLY_DEVICE_ID_NOT_EXIST_STR.equals(response.messages.get(0)) || CommonConstants.DEVICE_ID_NOT_EXIST_STR.equals(response.messages.get(0)))) {
                    EventDatabase.deleteEvents(SettingsStore.instance.getPendingEventIds());
                    SettingsStore.instance.setPendingEventIds(new HashSet());
                }
            }
        } catch (Exception e) {
        }
    }
}
