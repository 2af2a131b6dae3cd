/*
 * Robolectric tests for MainActivity's version and time helpers and for PingResultTask. The
 * activity is built but never created, so no list load or dialog runs while its methods are called
 * directly. The ping test builds a ProxyAdapter with an empty list and a real view holder, then
 * runs PingResultTask directly on the test thread to check what each ping result writes to the row
 * and the adapter's maps.
 */
package com.telvetec.proxygram;

import android.app.Application;
import android.widget.FrameLayout;

import com.stealthcopter.networktools.ping.PingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the list, the row check and the update dialog rest on: version comparison, time formatting, a ping result. */
@RunWith(RobolectricTestRunner.class)
public class ProxyRulesTest {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();

    @Test
    public void versionComparison() { // installed: 1.7.5 (15)
        // compareVersionPart compares two part arrays at index i: 1.7.5 against 1.7.4 at index 2
        // gives 1, equal parts give 0, and the smaller gives -1. A non-numeric part such as 5b
        // gives -1, and so does an index past the end.
        String[] v175 = {"1", "7", "5"};
        assertEquals(1, activity.compareVersionPart(v175, new String[]{"1", "7", "4"}, 2));
        assertEquals(0, activity.compareVersionPart(v175, v175, 1));
        assertEquals(-1, activity.compareVersionPart(new String[]{"1", "7", "4"}, v175, 2));
        assertEquals(-1, activity.compareVersionPart(new String[]{"1", "7", "5b"}, v175, 2));
        assertEquals(-1, activity.compareVersionPart(v175, v175, 3));

        // isNewerVersion compares with the installed 1.7.5 part by part as numbers, so 1.10.0 is
        // newer; the two-part name 1.8 and an empty name are not.
        assertTrue(activity.isNewerVersion("1.7.6"));
        assertTrue(activity.isNewerVersion("1.10.0"));
        assertFalse(activity.isNewerVersion("1.7.5"));
        assertFalse(activity.isNewerVersion("1.6.9"));
        assertFalse(activity.isNewerVersion("1.8"));
        assertFalse(activity.isNewerVersion(""));

        // Codes are compared as numbers with 15: "9" is not newer, although it sorts after "15" as
        // text.
        assertTrue(activity.isCodeNewer("16"));
        assertFalse(activity.isCodeNewer("15"));
        assertFalse(activity.isCodeNewer("9"));
    }

    @Test
    public void formatTime() {
        long now = System.currentTimeMillis();
        // Five minutes and one second gives whole minutes, and 90 minutes gives 1 hour, rounded
        // down. Three days and one second gives days, and 25 days falls back to dateFormat.
        assertEquals("5 minuts ago", activity.formatTime(new Date(now - 5 * 60000 - 1000)));
        assertEquals("1 hours ago", activity.formatTime(new Date(now - 90 * 60000)));
        assertEquals("3 day ago", activity.formatTime(new Date(now - 3 * 86400000L - 1000)));
        Date old = new Date(now - 25 * 86400000L);
        assertEquals(MainActivity.dateFormat.format(old), activity.formatTime(old));
    }

    @Test
    public void pingOfOneDigitIsNotAvailableAndOnlyTheFirstResultCounts() {
        Application app = RuntimeEnvironment.getApplication();
        ProxyAdapter adapter = new ProxyAdapter(new ArrayList<>(), app);
        ProxyAdapter.ProxyHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // proxyKey is the link itself, which keys healthMap and pingMap.
        holder.proxy = new StringPair("Germany", "tg://proxy?server=h&port=1");
        holder.proxyKey = holder.proxy.address;
        PingResult result = new PingResult();
        // 7.9 ms truncates to the one-digit 7, which the task reports as not available and records
        // as false.
        result.timeTaken = 7.9f;
        new PingResultTask(holder, result).run();
        assertEquals("Not available", holder.statusText.getText().toString());
        assertEquals(false, adapter.healthMap.get(holder.proxyKey));
        assertFalse(adapter.healthy);

        adapter.checkCount = 0; // the next check
        // 142.6 ms shows as 142 and marks the row available in colorTitle, with "142 ms" stored
        // under the key plus "ping".
        result.timeTaken = 142.6f;
        new PingResultTask(holder, result).run();
        assertEquals("Ping: 142 ms", holder.pingText.getText().toString());
        assertEquals("Available", holder.statusText.getText().toString());
        assertEquals(app.getColor(R.color.colorTitle), holder.statusText.getCurrentTextColor());
        assertEquals(true, adapter.healthMap.get(holder.proxyKey));
        assertEquals("142 ms", adapter.pingMap.get(holder.proxyKey + "ping"));
        assertTrue(adapter.healthy);

        // checkCount is not reset, so this 3 ms result changes nothing, and the status stays
        // Available.
        result.timeTaken = 3;
        new PingResultTask(holder, result).run();
        assertEquals("Available", holder.statusText.getText().toString());
    }
}
