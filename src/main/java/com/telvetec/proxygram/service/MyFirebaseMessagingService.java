/*
 * Firebase messaging service that copies the fields of a data message into the "prefs" preferences
 * and keeps the newest token. onMessageReceived first lets the superclass handle the message. It
 * then writes a fixed set of version, update, ad, server and dialog-text settings from the data
 * map in one batch. onNewToken saves the token in a separate preferences file.
 */
package com.telvetec.proxygram.service;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.NotificationParams;

import java.util.Map;

import me.garrevo.android.sdk.core.push.GarrevoFirebaseMessagingService;

public class MyFirebaseMessagingService extends GarrevoFirebaseMessagingService {
    public String tag = MyFirebaseMessagingService.class.getSimpleName();
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public MyFirebaseMessagingService() {
    }


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        // Preferences and editor are fetched again for each message, so the fields always refer to
        // the latest ones.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        editor = prefs.edit();
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // The whole payload is logged at error level before it is stored.
            Log.e(tag, "Message data payload: " + remoteMessage.getData());

            Map<String, String> dataMap = remoteMessage.getData();
            // A key missing from the payload yields null, and putString with null removes that
            // key, so each message replaces the stored set rather than merging into it.
            editor.putString("versionCode",dataMap.get("versionCode"));
            editor.putString("versionName", dataMap.get("versionName"));
            editor.putString("forceStatus", dataMap.get("forceStatus"));
            editor.putString("updateUrl", dataMap.get("updateUrl"));
            editor.putString("appId", dataMap.get("appId"));
            editor.putString("bannerId", dataMap.get("bannerId"));
            editor.putString("bannerStatus", dataMap.get("bannerStatus"));
            editor.putString("interstitialId", dataMap.get("interstitialId"));
            editor.putString("interstitialStatus", dataMap.get("interstitialStatus"));
            editor.putString("nativeId", dataMap.get("nativeId"));
            editor.putString("nativeStatus", dataMap.get("nativeStatus"));
            editor.putString("serversUrl", dataMap.get("serversUrl"));

            editor.putString("title", dataMap.get("title"));
            editor.putString("message", dataMap.get("message"));
            editor.putString("acceptText", dataMap.get("acceptText"));
            editor.putString("declineText", dataMap.get("declineText"));

            editor.putString("backendInfo", dataMap.get("backendInfo"));

            editor.putString("adColonyAppId", dataMap.get("adColonyAppId"));
            editor.putString("adColonyZoneId", dataMap.get("adColonyZoneId"));
            editor.putString("adColonyStatus", dataMap.get("adColonyStatus"));
            // apply commits every key together and writes to disk in the background, so this
            // callback is not blocked.
            editor.apply();

        }

        // Build the notification payload if present; it is not used further.
        if (remoteMessage.notification == null && NotificationParams.isNotification(remoteMessage.bundle)) {
            remoteMessage.notification = new RemoteMessage.Notification(new NotificationParams(remoteMessage.bundle), null);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token goes to the "_" file, not to the "prefs" file that onMessageReceived writes.
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("firebaseToken", token).apply();
    }
}
