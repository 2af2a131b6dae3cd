package me.garrevo.cheshmakplussdk.eventlib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.Settings;

import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.garrevo.cheshmakplussdk.advertise.GarrevoMrecAd;
import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.GarrevoUtils;
import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;
import me.garrevo.cheshmakplussdk.eventlib.core.task.DeviceIdRequestTask;
import standin.StandInServer;
import standin.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static standin.TestHost.runFor;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {
    static final String OK = "{\"isSuccess\":true,\"messages\":[],\"results\":[]}";
    StandInServer server;
    Activity activity;
    SharedPreferences prefs;
    /** The appKey header of the last request to the events collector. */
    String appKey;

    @Before
    public void setUp() throws Exception {
        TestHost.resetSdk();
        server = TestHost.server();
        server.receivedEvents.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = activity.getSharedPreferences("garrevo_events", 0);
        restoreHandler();
    }

    /** StandInServer's own handler is not kept anywhere: one that does the same is put back. */
    @After
    public void restoreHandler() {
        answer(200, OK, () -> { });
    }

    /** Puts an /events handler that records the body and answers with this code and body. */
    void answer(int code, String body, Runnable during) {
        HttpHandler handler = exchange -> {
            server.receivedEvents.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            appKey = exchange.getRequestHeaders().getFirst("appKey");
            during.run();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        };
        server.server.removeContext("/events");
        server.server.createContext("/events", handler);
    }

    static List<String> stored() {
        List<String> rows = new ArrayList<>();
        // Held like EventDatabase's own calls, so a task can't close the database meanwhile.
        synchronized (EventDatabase.class) {
            try (Cursor cursor = EventDatabase.getDatabase().rawQuery("select data from event order by id", null)) {
                while (cursor.moveToNext()) rows.add(cursor.getString(0));
            }
        }
        return rows;
    }

    static void log(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            EventLogger.instance.logEvent("show", "admob", "in");
            runFor(1000);
        }
    }

    /** Lets time pass until the condition holds (at most 10 s). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) runFor(500);
    }

    /** A successful send's answer has been handled: its last step moves the last send time. */
    BooleanSupplier sent(long since) {
        return () -> prefs.getLong("LAST_SEND_TIME", 0) >= since;
    }

    @Test
    public void adFallThroughEventsAreSentAsOneArrayAndDeleted() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        long now = System.currentTimeMillis() / 1000;
        prefs.edit().putLong("LAST_SEND_TIME", now - 100).putInt("MIN_EVENT_COUNT", 2).commit();
        GarrevoPlus.with(activity);
        await(() -> !GarrevoUtils.getMrecNetworks().isEmpty());
        new GarrevoMrecAd(activity);
        await(() -> prefs.getString("DEVICE_ID", null) != null);
        List<String> rows = stored();
        assertEquals(2, rows.size());
        assertEquals(0, server.receivedEvents.size());

        GarrevoCore.instance.flushEvents();
        await(sent(now));
        assertEquals(1, server.receivedEvents.size());
        assertEquals("proxygram-standin-key", appKey); // the SDK config's app key
        JSONArray sent = new JSONArray(server.receivedEvents.get(0));
        assertEquals("[" + String.join(",", rows) + "]", sent.toString());
        assertEquals("request", sent.getJSONObject(0).getString("type"));
        assertEquals("latency", sent.getJSONObject(1).getString("type"));
        assertEquals("admob", sent.getJSONObject(1).getString("network"));
        assertFalse(sent.getJSONObject(1).getJSONObject("data").getBoolean("sc"));
        assertEquals(0, stored().size());
    }

    @Test
    public void sendRules() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        prefs.edit().putString("DEVICE_ID", "d1").putLong("LAST_SEND_TIME", now - 100).putInt("MIN_EVENT_COUNT", 3).commit();
        EventLogger.init(activity, server.baseUrl());
        List<String> received = server.receivedEvents;
        // Within the interval: nothing goes until the minimum count is stored.
        log(2);
        assertEquals(0, received.size());
        log(1);
        await(sent(now));
        assertEquals(1, received.size());
        assertEquals(3, new JSONArray(received.get(0)).length());
        assertEquals(0, stored().size());
        // Past the interval one event is enough.
        prefs.edit().putLong("LAST_SEND_TIME", now - 1801).commit();
        log(1);
        await(sent(now));
        assertEquals(2, received.size());

        // A failed send keeps the events; the next one sends them again.
        answer(500, "{\"messages\":[\"SERVER_ERROR\"],\"results\":[]}", () -> { });
        prefs.edit().putLong("LAST_SEND_TIME", 0).commit();
        for (int n = 3; n <= 4; n++) {
            log(1);
            int sends = n;
            await(() -> received.size() == sends && !prefs.getBoolean("SENDING", true));
        }
        assertEquals(2, new JSONArray(received.get(3)).length());
        assertEquals(2, stored().size());

        // Device id not known: the pending events are dropped, not one stored while they went.
        answer(400, "{\"messages\":[\"DEVICE_ID_NOT_EXIST\"],\"results\":[]}", () -> EventDatabase.insertEvent("{\"type\":\"late\"}"));
        new DeviceIdRequestTask(activity).execute();
        await(() -> stored().size() == 1);
        assertEquals(5, received.size());
        assertEquals("[{\"type\":\"late\"}]", stored().toString());

        // A dropped connection ends like a failed answer: the row stays, and the next send takes it.
        answer(200, OK, () -> { throw new IllegalStateException("connection dropped"); });
        new DeviceIdRequestTask(activity).execute();
        await(() -> received.size() > 5 && !prefs.getBoolean("SENDING", true));
        assertEquals(1, stored().size());
        restoreHandler();
        new DeviceIdRequestTask(activity).execute();
        await(() -> stored().isEmpty());
        assertEquals(0, stored().size());

        // An empty answer is a success too, and a text in any script is sent whole.
        answer(200, "", () -> { });
        prefs.edit().putLong("LAST_SEND_TIME", 0).commit();
        EventLogger.instance.logEvent("caf\u00e9", "admob", "in");
        await(() -> stored().isEmpty());
        assertEquals(0, stored().size());
        assertEquals("caf\u00e9", new JSONArray(received.get(received.size() - 1)).getJSONObject(0).getString("type"));
    }
}
