/*
 * Robolectric tests that launch MainActivity through its lifecycle and check what it shows and
 * stores. setUp resets the SDK and the local server through TestHost, drops the cached Retrofit
 * client, and writes a one-row proxy table to a temp file whose path goes in the backendless.table
 * property. Tests needing other rows call table again before launching. Delays are driven by
 * idling the main looper, network state by the shadow ConnectivityManager, and stored settings by
 * writing SharedPreferences files directly before launch.
 */
package com.telvetec.proxygram;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.hsalf.smilerating.SmileRating;
import com.telvetec.proxygram.service.GsonFactory;
import com.telvetec.proxygram.service.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import me.garrevo.cheshmakplussdk.advertise.GarrevoBannerAd;
import standin.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity launched as Android starts it, with a proxy table file. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so now is read once per test; rows' created times
     * are offsets from it, which fixes their order whenever the test runs.
     */
    Application app = RuntimeEnvironment.getApplication();
    long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        TestHost.resetSdk();
        TestHost.server();
        // Clearing the static client makes the next launch build a new one, so state from an
        // earlier test does not carry over.
        GsonFactory.retrofit = null;
        table(row("Germany", "tg://proxy?server=127.0.0.1&port=9&secret=dd00", now));
    }

    /**
     * Builds the JSON text for one row. likes is a string here; swapping it for a number gives a
     * row with a mistyped field, which the fault test expects the load to skip.
     */
    static String row(String country, String link, long created) {
        return "{\"objectId\":\"" + country + "\",\"keshvar\":\"" + country + "\",\"link\":\"" + link + "\",\"likes\":\"1\",\"created\":" + created + "}";
    }

    /**
     * Each call writes a new temp file and repoints the property, so the next load reads only
     * these rows.
     */
    static void table(String... rows) throws Exception {
        File file = File.createTempFile("proxy", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("[" + String.join(",", rows) + "]").getBytes(StandardCharsets.UTF_8));
        System.setProperty("backendless.table", file.getPath());
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the tests can read
     * the list and buttons straight after it returns.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every posted task that falls due by
     * then; idle(0) runs only those already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * row indexes the list's current children, which are laid out newest first.
     */
    static String text(MainActivity a, int row, int id) {
        return ((TextView) a.recyclerView.getChildAt(row).findViewById(id)).getText().toString();
    }

    SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * false leaves no active network at all rather than a disconnected one.
     */
    void network(boolean on) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Row i is created (105 - i) minutes before now, so C104 is newest and C0 oldest. The first
     * page holds 100 rows, C104 down to C5, with the loading layout hidden. After 7.3 s of idling,
     * the remaining five, C4 to C0, are appended at positions 100 to 104 instead of replacing the
     * list.
     */
    @Test
    public void listShowsNewestFirstHundredAPageAndAppendsTheNextPage() throws Exception {
        String[] rows = new String[105];
        for (int i = 0; i < 105; i++) {
            rows[i] = row("C" + i, "tg://proxy?server=127.0.0.1&port=9&secret=dd" + i, now - (105 - i) * 60000L);
        }
        table(rows);
        MainActivity a = launch();
        assertEquals(100, a.recyclerView.getChildCount());
        assertEquals("C104", text(a, 0, R.id.txtCountry));
        assertEquals("tg://proxy?server=127.0.0.1&port=9&secret=dd104", text(a, 0, R.id.txtLink));
        assertEquals("C5", text(a, 99, R.id.txtCountry));
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        idle(7300);
        assertEquals(105, a.recyclerView.getChildCount());
        assertEquals("C4", text(a, 100, R.id.txtCountry));
        assertEquals("C0", text(a, 104, R.id.txtCountry));
    }

    @Test
    public void faultShowsErrorOrNoInternetAndTryAgainReloads() throws Exception {
        // The path names a file that does not exist, so the first load fails.
        System.setProperty("backendless.table", new File("target/no-such-table.json").getPath());
        MainActivity a = launch();
        // The first failure shows the generic message and the Try again button, and the test then
        // turns the network off before the retry.
        assertEquals("Something went wrong. Please try again.", a.mainText.getText().toString());
        assertEquals(View.VISIBLE, a.tryAgainButton.getVisibility());
        network(false);
        idle(7300); // RecordLoader's query faults with no network
        assertEquals("No internet connection", a.mainText.getText().toString());

        network(true);
        // Grouped rows (headers every 2) keep their order; a row with a mistyped field is skipped.
        table(row("Old", "tg://a", now - 9000), row("Bad", "tg://b", now - 5000).replace("\"likes\":\"1\"", "\"likes\":1"), row("New", "tg://c", now));
        // Set before the click so that the reload started by Try again uses a group size of 2 on
        // the three-row table.
        a.pageGroupSize = 2;
        a.tryAgainButton.performClick();
        // The reload's result is already due, so no wait is needed: the mistyped middle row is
        // dropped and New, then Old, remain.
        idle(0);
        assertEquals(2, a.recyclerView.getChildCount());
        assertEquals("New", text(a, 0, R.id.txtCountry));
        assertEquals("Old", text(a, 1, R.id.txtCountry));
    }

    /**
     * One local port has a listening socket, and the other was opened and then closed, so nothing
     * listens on it. The loop polls up to 100 times at 100 ms while proxyAdapter.checking is true.
     * The listener is closed only after that, so the check of the Up row can reach it.
     */
    @Test
    public void rowCheckShowsPingOrNotAvailableAndConnectOpensLink() throws Exception {
        ServerSocket proxy = new ServerSocket(0);
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        String up = "tg://proxy?server=127.0.0.1&port=" + proxy.getLocalPort() + "&secret=dd1";
        String down = "tg://proxy?server=127.0.0.1&port=" + closed.getLocalPort() + "&secret=dd2";
        table(row("Up", up, now), row("Down", down, now - 1000));
        // serversUrl is written before launch, so the activity reads the local server's address at
        // start.
        prefs("prefs").edit().putString("serversUrl", TestHost.server().baseUrl()).commit();
        MainActivity a = launch();
        for (int i = 0; i < 100 && a.proxyAdapter.checking; i++) TestHost.runFor(100);
        proxy.close();
        assertFalse(a.proxyAdapter.checking);

        assertEquals("Available", text(a, 0, R.id.txtStatus));
        assertTrue(text(a, 0, R.id.txtPing).matches("Ping: \\d+ ms"));
        // healthMap is keyed by the link, and pingMap by the link followed by "ping".
        assertEquals(true, a.proxyAdapter.healthMap.get(up));
        assertTrue(a.proxyAdapter.pingMap.get(up + "ping").endsWith(" ms"));
        assertEquals("Not available", text(a, 1, R.id.txtStatus));
        assertEquals(false, a.proxyAdapter.healthMap.get(down));

        // Connect on the first row starts an ACTION_VIEW intent whose data is that row's link.
        a.recyclerView.getChildAt(0).findViewById(R.id.btnConnect).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(up, view.getDataString());
    }

    /**
     * The guide dialog closes from its own button. In settings, choosing fa and pressing Change
     * saves lang, finishes the activity and starts it again with first set to false, and the
     * restarted activity shows its main text in the new language. Choosing fa again when it is
     * already set only closes the dialog: there is no finish and no new activity.
     */
    @Test
    public void settingsDialogChangesLanguageAndGuideOpensAndCloses() {
        MainActivity a = launch();
        a.guideButton.performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btnCloseGuide).performClick();
        assertFalse(guide.isShowing());

        a.settingsButton.performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.rlFa).performClick();
        settings.findViewById(R.id.btnChange).performClick();
        assertEquals("fa", prefs("prefs").getString("lang", null));
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertFalse(restart.getBooleanExtra("first", true));
        MainActivity fa = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("در حال بارگذاری پروکسی‌ها…", fa.mainText.getText().toString());

        fa.settingsButton.performClick();
        settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.rlFa).performClick();
        settings.findViewById(R.id.btnChange).performClick();
        assertFalse(settings.isShowing());
        assertFalse(fa.isFinishing());
        assertNull(shadowOf(fa).getNextStartedActivity());
    }

    /**
     * At countRun 7, launch shows the rating dialog and the count becomes 8. A bad smile shows the
     * feedback layout with Send, and No closes the dialog without setting rated. At 12, a great
     * smile shows the rate layout, and Yes opens the app's store page and sets rated. At 17, no
     * new dialog appears: the latest dialog is still the one from run 12.
     */
    @Test
    public void ratingDialogOnRunSevenAndTwelveUntilRated() {
        prefs("SharedDB").edit().putInt("countRun", 7).commit();
        launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        SmileRating smile = d.findViewById(R.id.smile_rating);
        smile.setSelectedSmile(SmileRating.BAD);
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_feedback).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.layout_rate).getVisibility());
        assertEquals("Send", ((TextView) d.findViewById(R.id.btn_yes)).getText().toString());
        d.findViewById(R.id.btn_no).performClick();
        assertFalse(d.isShowing());
        assertFalse(prefs("SharedDB").getBoolean("rated", false));
        assertEquals(8, prefs("SharedDB").getInt("countRun", 0));

        prefs("SharedDB").edit().putInt("countRun", 12).commit();
        MainActivity a = launch();
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        smile = d.findViewById(R.id.smile_rating);
        smile.setSelectedSmile(SmileRating.GREAT);
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_rate).getVisibility());
        assertEquals("Rate", ((TextView) d.findViewById(R.id.btn_yes)).getText().toString());
        d.findViewById(R.id.btn_yes).performClick();
        assertFalse(d.isShowing());
        assertEquals("market://details?id=com.telvetec.proxygram", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(prefs("SharedDB").getBoolean("rated", false));

        prefs("SharedDB").edit().putInt("countRun", 17).commit();
        launch();
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    /**
     * Push fields are saved to the prefs file, and the new token to the "_" file. On launch, name
     * 1.8.0 with code 16 against the installed 1.7.5 (15) shows an alert with the pushed title,
     * message and button texts, and the positive button opens the pushed update URL.
     */
    @Test
    public void pushSavesSettingsAndNewerVersionShowsUpdateDialog() {
        Bundle push = new Bundle();
        push.putString("versionName", "1.8.0");
        push.putString("versionCode", "16");
        push.putString("updateUrl", "https://example.com/proxygram.apk");
        push.putString("title", "New version");
        push.putString("message", "Get it now");
        push.putString("acceptText", "Get");
        push.putString("declineText", "Skip");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(push));
        service.onNewToken("token-1");
        assertEquals("1.8.0", prefs("prefs").getString("versionName", null));
        assertEquals("Skip", prefs("prefs").getString("declineText", null));
        assertEquals("token-1", prefs("_").getString("firebaseToken", null));

        MainActivity a = launch();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("New version", shadowOf(d).getTitle().toString());
        assertEquals("Get it now", shadowOf(d).getMessage().toString());
        assertEquals("Get", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Skip", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent update = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://example.com/proxygram.apk", update.getDataString());

        // A newer name with the installed code is no update.
        push.putString("versionCode", "15");
        // The service saves the push with code 15, so the next launch shows no new dialog.
        service.onMessageReceived(new RemoteMessage(push));
        launch();
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    /**
     * Tapping the app name toasts the installed version name. The first back press only toasts a
     * hint, and the second finishes the activity.
     */
    @Test
    public void backTwiceExitsAndAppNameShowsVersion() {
        MainActivity a = launch();
        a.appNameView.performClick();
        assertEquals("1.7.5", ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * The interstitial is still null at 5.9 s but exists at 6.1 s, and by then one GarrevoBannerAd
     * is in the banner container. With interstitialStatus saved as disable, no interstitial exists
     * after 6.1 s.
     */
    @Test
    public void firstLaunchCreatesInterstitialAndBannerAfterSixSeconds() throws Exception {
        MainActivity a = TestHost.launchApp().get();
        idle(5900);
        assertNull(a.interstitialAd);
        idle(200);
        assertNotNull(a.interstitialAd);
        assertEquals(1, a.bannerContainer.getChildCount());
        assertTrue(a.bannerContainer.getChildAt(0) instanceof GarrevoBannerAd);

        prefs("prefs").edit().putString("interstitialStatus", "disable").commit();
        MainActivity off = TestHost.launchApp().get();
        idle(6100);
        assertNull(off.interstitialAd);
    }
}
