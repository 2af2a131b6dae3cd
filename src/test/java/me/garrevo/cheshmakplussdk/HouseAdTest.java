package me.garrevo.cheshmakplussdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.google.gson.JsonPrimitive;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import me.garrevo.cheshmakplussdk.advertise.GarrevoInterstitialAd;
import me.garrevo.cheshmakplussdk.advertise.WebViewHandler;
import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;
import standin.TestHost;

import static me.garrevo.cheshmakplussdk.GarrevoAdsTest.start;
import static me.garrevo.cheshmakplussdk.GarrevoAdsTest.until;
import static me.garrevo.cheshmakplussdk.GarrevoPlusTest.answer;
import static me.garrevo.cheshmakplussdk.GarrevoPlusTest.handle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The house ad (chsh): its request to the ad server, its page in the ad web view, the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {

    /** The stand-in ad server's answer: the ad page as {"webviewContent": html}. */
    static String adPage() throws java.io.IOException {
        // JsonPrimitive turns the HTML into a quoted, escaped JSON string, so quotes and line
        // breaks in the page keep the answer valid JSON.
        return "{\"webviewContent\":" + new JsonPrimitive(new String(Files.readAllBytes(TestHost.server().adHtmlFile.toPath()), StandardCharsets.UTF_8)) + "}";
    }

    /** Logged events, whether still stored or already sent to the collector. */
    static String events() {
        // Events the server has already received come first, then rows still in the event table,
        // so a match holds before or after a flush.
        StringBuilder all = new StringBuilder(String.join("", TestHost.server.receivedEvents));
        // Holds the same class lock as EventLoggerTest's stored() while reading the database.
        synchronized (EventDatabase.class) {
            try (Cursor cursor = EventDatabase.getDatabase().rawQuery("select data from event", null)) {
                while (cursor.moveToNext()) all.append(cursor.getString(0));
            }
        }
        return all.toString();
    }

    @Before
    public void setUp() {
        TestHost.resetSdk();
    }

    @Test
    public void houseAdRequestCarriesDeviceInfoAndThePageBridgeWorks() throws Exception {
        // The server's handler thread adds to this list while the test thread reads it, hence a
        // thread-safe list.
        List<String> requests = new CopyOnWriteArrayList<>();
        handle("/ads/ad/in", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, adPage());
        });
        try {
            // The network order sets the waterfall: chsh is asked first, and AdMob only after chsh
            // fails, as the end of the test checks.
            Activity activity = start("{'interstitialNetworks':[{'name':'chsh'},{'name':'admob'}],'interstitialTimeout':60000}");
            GarrevoAdsTest.Log log = new GarrevoAdsTest.Log();
            GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity, log);
            // A visible web view means the house ad answer has arrived and its page is loaded.
            until(() -> ad.webAd != null && ad.webAd.webView.getVisibility() == View.VISIBLE);
            JSONObject request = new JSONObject(requests.get(0));
            assertEquals("interstitial", request.getString("adsType"));
            assertEquals(activity.getPackageName(), request.getString("devicePackage"));
            assertTrue(shadowOf(ad.webAd.webView).getLastLoadData().data.contains("Stand-in house ad"));

            // The page's calls, as its script makes them.
            WebViewHandler page = (WebViewHandler) shadowOf(ad.webAd.webView).getJavascriptInterface("Garrevo");
            page.onAdLoaded("{}");
            // Each callback appends its name and a space to the log, so "loaded " is exactly one
            // onAdLoaded.
            assertEquals("loaded ", log.toString());
            assertTrue(ad.isLoaded());
            assertFalse(page.isLandscape());
            assertTrue(page.isPackageInstalled(activity.getPackageName()));
            assertFalse(page.isPackageInstalled("no.such.app"));
            assertEquals(88, page.getGarrevoVersion());
            assertEquals(18, page.getGarrevoPlusVersion());
            assertNotNull(page.getCarrierName());

            page.clicked("{\"mark\":\"c1\"}");
            page.sendEvent("pageEvent", "{\"mark\":\"e1\"}");
            // The time varies, so it is matched with \d+, and the brace before the data object is
            // escaped for the regex.
            String click = "\"type\":\"click\",\"network\":\"chsh\",\"adType\":\"in\",\"time\":\\d+,\"data\":\\{\"mark\":\"c1\"}";
            String event = "\"type\":\"pageEvent\",\"network\":\"chsh\",\"adType\":\"in\",\"time\":\\d+,\"data\":\\{\"mark\":\"e1\"}";
            // Events are written in the background, so the check is polled first and then asserted
            // with the whole event text as the failure message.
            until(() -> events().matches("(?s).*" + click + ".*") && events().matches("(?s).*" + event + ".*"));
            assertTrue(events(), events().matches("(?s).*" + click + ".*") && events().matches("(?s).*" + event + ".*"));

            // The single-quoted JSON gives the intent's action, URI, package and extras; the
            // checks below also expect the BROWSABLE category.
            page.action("{'type':'intent','data':{'name':'android.intent.action.VIEW','uri':'https://example.org/a','pkg':'org.example','extras':{'k':'v'}}}");
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://example.org/a", intent.getDataString());
            assertEquals("org.example", intent.getPackage());
            assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
            assertEquals("v", intent.getStringExtra("k"));

            page.alert("Hello");
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            ArrayList<View> texts = new ArrayList<>();
            // Exactly one view in the alert holds the text passed to alert.
            alert.getWindow().getDecorView().findViewsWithText(texts, "Hello", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, texts.size());
            alert.dismiss();

            AtomicInteger calls = new AtomicInteger();
            // A temporary /parallel handler counts hits; it is removed after two arrive so the
            // shared server is left as before.
            TestHost.server().server.createContext("/parallel", exchange -> { calls.incrementAndGet(); answer(exchange, "{}"); });
            String base = TestHost.server().baseUrl();
            page.loadInParallel("[\"" + base + "parallel?a\",\"" + base + "parallel?b\"]");
            until(() -> calls.get() == 2);
            TestHost.server().server.removeContext("/parallel");
            assertEquals(2, calls.get());

            // show opens the ad in a dialog, which logs "opened"; the page's close call then
            // dismisses that dialog.
            ad.show();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            page.close();
            assertFalse(shown.isShowing());

            // The next ad's page fails: the waterfall moves on to AdMob, which has no fill.
            until(() -> ad.webAd.webView.getVisibility() == View.VISIBLE);
            ((WebViewHandler) shadowOf(ad.webAd.webView).getJavascriptInterface("Garrevo")).onAdFailedToLoad();
            until(() -> log.log.toString().endsWith("failed "));
            // Trace: the first page loaded, the ad was shown, and after the second page failed
            // AdMob reported no fill.
            assertEquals("loaded opened failed ", log.toString());
            assertEquals("admob", ad.network);
            // The second request is the next ad's page; AdMob makes no request to this path.
            assertEquals(2, requests.size());
        } finally {
            // The handler put back answers with the ad page but records nothing, since the
            // requests list belongs to this test only.
            handle("/ads/ad/in", exchange -> answer(exchange, adPage()));
        }
    }
}
