/*
 * Checks calls on b as the SDK makes them, under Robolectric, with a fixed ANDROID_ID and the app
 * key "k1" stored in setUp. Pushes are built from key/value pairs by push. Alarms are read back
 * through the AlarmManager shadow. Output is read from ShadowLog lines under the "Garrevo" tag,
 * and awaitLog polls for lines written later by queued jobs. The first test walks the ordinary
 * paths, and rules covers the edge cases: network classes, the hash checks, the handler chosen per
 * push type, alarm replacement, an absent job queue, an unmatched bridge call and logging turned
 * off.
 */
package com.unity3d.ads;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garrevo.android.jobqueue.JobManager;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.services.core.webview.bridge.WebViewCallback;
import com.unity3d.services.core.webview.bridge.WebViewBridgeError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.garrevo.android.sdk.core.Garrevo;
import me.garrevo.android.sdk.core.log.LogLevel;
import me.garrevo.android.sdk.core.receivers.AlarmReceiver;
import me.garrevo.android.sdk.core.storage.Preferences;
import standin.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilityCallsTest {
    /**
     * Both fields are set again in setUp for each test; alarms is the system service whose shadow
     * shows what has been scheduled.
     */
    Application app;
    AlarmManager alarms;

    @Before
    public void setUp() {
        TestHost.resetSdk();
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The fixed ANDROID_ID is written before the SDK joins, and it is the value the deviceId
        // assertion in the first test compares against.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Garrevo.with(app);
        // The app key "k1" keys the tracking hash ("42" + "k1") and is the value the device params
        // and log entries are expected to carry.
        Preferences.instance.editor.putString("appKey", "k1").commit();
        // Clearing here leaves only this test's own lines for logs() and awaitLog to read.
        ShadowLog.clear();
    }

    static RemoteMessage push(String... keyValues) {
        Bundle bundle = new Bundle();
        // Arguments are read as key, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    /** The "Garrevo" log lines written so far (push handlers, the job queue's log jobs). */
    static List<String> logs() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Garrevo")) lines.add(item.msg);
        return lines;
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 s in all, and returns the first matching
     * line; the failure message lists every line seen so far.
     */
    static String awaitLog(String start) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String line : logs()) if (line.startsWith(start)) return line;
            Thread.sleep(50);
        }
        throw new AssertionError("no log " + start + " in " + logs());
    }

    @Test
    public void utilityCallsRunAsTheSdkUsesThem() throws Exception {
        JSONObject info = b.getDeviceParams(app, "p");
        assertEquals("p", info.get("params"));
        assertEquals("0123456789abcdef", info.get("deviceId"));
        assertEquals("k1", info.get("appKey"));
        // Width is compared as a string, so the expected value is the display metric with ""
        // appended.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels + "", info.get("deviceScreenWidth"));
        assertEquals("35", info.get("deviceAndroidAPILevel"));
        assertEquals("portrait", info.get("deviceOrientation"));
        assertEquals(app.getPackageName(), info.get("devicePackage"));

        // The same digest of "abc" is expected in lowercase hex here and in Base64 on the next
        // line.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", b.sha256Hex("abc".getBytes()));
        assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", b.sha256Base64("abc"));

        // A push with its tracking hash passes the check and goes to its type's handler.
        RemoteMessage message = push("id", "42", "hash", b.sha256Base64("42k1"), "title", "t");
        assertTrue(b.isTrackedPush(message));
        // The handler gets a Bundle rebuilt from the message's data map through JSON, and the test
        // finds the call by the handler's log line.
        b.handlePush(app, "3", b.jsonToBundle(new JSONObject(message.getData())));
        assertTrue(logs().toString(), logs().toString().contains("PushType3Handler Bundle[{"));

        // Id 7 with a 60000 ms interval: at or above 30 s the interval is expected back unchanged,
        // and the first trigger about 80 s ahead, with 2 s of slack.
        b.setRepeatingAlarm(app, AlarmReceiver.class, 7, 60000L);
        ShadowAlarmManager.ScheduledAlarm repeating = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(60000L, repeating.interval);
        assertTrue(Math.abs(repeating.triggerAtTime - System.currentTimeMillis() - 80000) < 2000);
        // A one-shot alarm at time 12345; its PendingIntent must target AlarmReceiver and carry
        // the advScheduledPush flag and the raw JSON under "data".
        b.schedulePush(app, "{\"a\":1}", 12345L, "in", 8);
        ShadowAlarmManager.ScheduledAlarm once = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(12345L, once.triggerAtTime);
        Intent fired = shadowOf(once.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertTrue(fired.getBooleanExtra("advScheduledPush", false));
        assertEquals("{\"a\":1}", fired.getStringExtra("data"));

        // The tag "5" starts the log line, so the JSON body begins after the two characters "5 ",
        // which substring(2) skips.
        b.sendSdkLog(LogLevel.WARN, "5", b.createLogPair("ExceptionMessage", new IllegalStateException("boom")));
        JSONObject logged = new JSONObject(awaitLog("5 ").substring(2));
        assertEquals("boom", logged.get("ExceptionMessage"));
        // Besides the pair it was given, the entry is expected to carry the package name and the
        // app key.
        assertEquals(app.getPackageName(), logged.get("packageName"));
        assertEquals("k1", logged.get("appKey"));
    }

    @Test
    public void rules() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Each raw telephony network type is paired by index with the class the test expects for
        // it.
        int[] types = {13, 3, 2};
        String[] classes = {"4G", "3G", "2G"};
        for (int i = 0; i < types.length; i++) {
            shadowOf(telephony).setNetworkType(types[i]);
            assertEquals(classes[i], b.getDeviceInfo(app, "NETWORK_CLASS"));
        }
        // With the telephony type set to 0, the expected class comes from the active connection:
        // "wifi" while a connected wifi network is active, "not_connected" when there is none.
        shadowOf(telephony).setNetworkType(0);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", b.getDeviceInfo(app, "NETWORK_CLASS"));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("not_connected", b.getDeviceInfo(app, "NETWORK_CLASS"));

        // Push checks: only the tracking hash keyed with the app key passes; the hash of the id
        // alone, a wrong or a missing one does not. The ads check wants the hash of "ads".
        assertFalse(b.isTrackedPush(push("id", "42", "hash", b.sha256Base64("42"))));
        assertFalse(b.isTrackedPush(push("id", "42", "hash", b.sha256Base64("43k1"))));
        assertFalse(b.isTrackedPush(push("hash", b.sha256Base64("k1"))));
        assertTrue(b.isAdsPush(push("hash", b.sha256Base64("ads"))));
        assertFalse(b.isAdsPush(push("hash", b.sha256Base64("42"))));
        assertFalse(b.isAdsPush(push("id", "42")));

        String[] handlers = {"6", "PushType6Handler", "3", "PushType3Handler", "4", "PushType4Handler",
                "7", "NotificationPushHandler", "8", "PushType8Handler", "10", "PushType10Handler", "99", "NotificationPushHandler"};
        // Entries alternate push type and handler name; type 7 and the unknown type 99 both expect
        // NotificationPushHandler.
        for (int i = 0; i < handlers.length; i += 2) {
            // The log is cleared each round so the check sees only this call's line, which for an
            // empty bundle reads "<handler> Bundle[{}]".
            ShadowLog.clear();
            b.handlePush(app, handlers[i], new Bundle());
            assertTrue(logs().toString(), logs().contains(handlers[i + 1] + " Bundle[{}]"));
        }

        // Intervals under 30 s get 30 s more; setting the same id again replaces the alarm;
        // cancelling removes it.
        b.setRepeatingAlarm(app, AlarmReceiver.class, 7, 10000L);
        // The alarm is set twice with id 7, yet one alarm remains, and 10000 ms plus 30000 ms
        // gives the 40000 ms interval checked below.
        b.setRepeatingAlarm(app, AlarmReceiver.class, 7, 10000L);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(40000L, shadowOf(alarms).getScheduledAlarms().get(0).interval);
        b.cancelAlarm(app, AlarmReceiver.class, 7);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        // A push scheduled again under its id carries the new data.
        b.schedulePush(app, "{\"a\":1}", 12345L, "in", 8);
        b.schedulePush(app, "{\"a\":2}", 12345L, "in", 8);
        assertEquals("{\"a\":2}", shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("data"));

        // A job queue that can't be made is null to the callers, which check for it.
        JobManager queue = b.jobManager;
        b.jobManager = null;
        assertNull(b.getJobManager((Context) null));
        b.jobManager = queue;

        // A bridge call whose argument types match no registered method is told so.
        HashMap<String, HashMap<Integer, Method>> invocations = new HashMap<>();
        invocations.put("k", new HashMap<>());
        // Collections.singletonMap is immutable, so its contents are copied into a HashMap before
        // being stored.
        b.bridgeMethods = new HashMap<>(Collections.singletonMap("c", invocations));
        List<Object> told = new ArrayList<>();
        WebViewCallback callback = new WebViewCallback() {
            public void error(Enum error, Object... params) { told.add(error); }
        };
        // Both outcomes are checked: the call throws NoSuchMethodException, and the callback's
        // error receives METHOD_NOT_FOUND exactly once.
        assertThrows(NoSuchMethodException.class, () -> b.invokeMethod("c", "k", new Object[]{"x"}, callback));
        assertEquals(Collections.singletonList(WebViewBridgeError.METHOD_NOT_FOUND), told);

        // The log goes nowhere while logging is off (jobs run in order: the next one shows it).
        ShadowLog.clear();
        Preferences.instance.editor.putBoolean("logEnabled", false).commit();
        b.sendSdkLog(LogLevel.WARN, "off", b.createLogPair("n", 1));
        Preferences.instance.editor.putBoolean("logEnabled", true).commit();
        b.sendSdkLog(LogLevel.WARN, "on", b.createLogPair("n", 2));
        awaitLog("on ");
        // Only a line starting with "off " is looked for, and it must be absent once "on " has
        // appeared.
        for (String line : logs()) assertFalse(line, line.startsWith("off "));
    }
}
