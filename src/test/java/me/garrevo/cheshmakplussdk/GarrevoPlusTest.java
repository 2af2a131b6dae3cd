/*
 * Runs the SDK against the HTTP server from TestHost.server(), whose handlers can be swapped per
 * path by handle. holdInitiate blocks /initiate answers on a latch so a test can act while the
 * config fetch is still pending. Every test that uses it puts the file-backed answer back with
 * restoreInitiate in a finally block. Requests are sent directly as HttpRequest.RequestTask
 * instances, and Answer records what their callback received. The tests cover GarrevoPlus.with,
 * the timed config fetch and its effect on live ads, the IP look-up, each request outcome, and the
 * gate that holds requests while sending is off.
 */
package me.garrevo.cheshmakplussdk;

import android.app.Activity;
import android.view.View;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import me.garrevo.cheshmakplussdk.advertise.AdHelper;
import me.garrevo.cheshmakplussdk.advertise.GarrevoBannerAd;
import me.garrevo.cheshmakplussdk.advertise.GarrevoInterstitialAd;
import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoCore.SdkSettings;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.GarrevoUtils;
import me.garrevo.cheshmakplussdk.core.network.HttpRequest;
import me.garrevo.cheshmakplussdk.core.network.NetworkClient;
import me.garrevo.cheshmakplussdk.core.network.NetworkConstants;
import me.garrevo.cheshmakplussdk.core.utils.DeviceUtils;
import me.garrevo.cheshmakplussdk.eventlib.EventLogger;
import standin.TestHost;

import static me.garrevo.cheshmakplussdk.GarrevoAdsTest.start;
import static me.garrevo.cheshmakplussdk.GarrevoAdsTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** GarrevoPlus.with, the config from the initiate URL, the IP look-up, HttpRequest's gate. */
@RunWith(RobolectricTestRunner.class)
public class GarrevoPlusTest {

    /** Puts handler on the stand-in server's path in place of what answers there. */
    public static void handle(String path, HttpHandler handler) throws IOException {
        // HttpServer.removeContext throws IllegalArgumentException when nothing is registered at
        // path, so this only replaces an existing handler; removing first avoids createContext's
        // error on a path already in use.
        HttpServer server = TestHost.server().server;
        server.removeContext(path);
        server.createContext(path, handler);
    }

    public static void answer(HttpExchange exchange, String body) throws IOException {
        // The request body is read to its end before the reply is sent.
        exchange.getRequestBody().readAllBytes();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The length is the UTF-8 byte count, not the character count: "café" is 4 characters but
        // 5 bytes.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String config() throws IOException {
        return new String(Files.readAllBytes(TestHost.server().configFile.toPath()), StandardCharsets.UTF_8);
    }

    /** Puts back the stand-in's own initiate answer: the config file. */
    static void restoreInitiate() throws IOException {
        handle("/initiate", exchange -> answer(exchange, config()));
    }

    /** Puts an initiate answer (body, or the config file) in place that counts its requests and holds them until release. */
    static void holdInitiate(AtomicInteger hits, CountDownLatch release, String body) throws IOException {
        handle("/initiate", exchange -> {
            hits.incrementAndGet();
            try {
                // Waits at most 5 s; after that, or after an interrupt, the request is answered
                // anyway, so a test that never releases the latch is slowed but not hung.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // A null body means the config file is sent.
            answer(exchange, body != null ? body : config());
        });
    }

    /** One request's task, and what its callback got. */
    static class Answer implements HttpRequest.NetworkCallback {
        /**
         * The task is kept so a test can check its status even when no callback comes.
         */
        HttpRequest.RequestTask task;
        /**
         * Stays null until a callback arrives; each callback writes its own prefix (none for
         * success, "failure " or "error ") so the outcomes can be told apart.
         */
        volatile String got;
        public void onSuccess(String response) { got = response; }
        public void onFailure(String response) { got = "failure " + response; }
        public void onError(Exception exception) { got = "error " + exception; }
    }

    static Answer send(String url, HttpRequest.NetworkCallback callback) {
        Answer answer = new Answer();
        // With no callback given, the Answer itself receives the result.
        answer.task = new HttpRequest.RequestTask(null, "{}", url, null, url.endsWith("/ip") ? 1 : 0, callback != null ? callback : answer, "test");
        // The thread pool executor lets requests run side by side; AsyncTask's default serial
        // executor would keep a later request queued behind a held /initiate.
        answer.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return answer;
    }

    @Before
    public void setUp() {
        TestHost.resetSdk();
    }

    @Test
    public void withSetsUpTheSdkOnceOnASupportedDevice() throws Exception {
        TestHost.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GarrevoPlus plus = GarrevoPlus.with(activity);
        assertNotNull(plus);
        // A second call returns the same instance.
        assertSame(plus, GarrevoPlus.with(activity));
        // The application, not the activity, is stored in each of the SDK's static contexts.
        assertSame(activity.getApplication(), GarrevoPlus.applicationContext);
        assertSame(activity.getApplication(), GarrevoCore.instance.context);
        assertSame(activity.getApplication(), EventLogger.context);
        assertEquals(TestHost.server().baseUrl(), EventLogger.baseUrl);
        // Waits for the fetched config, then checks that it was stored as given; both sides pass
        // through JSONObject, so formatting differences do not count.
        until(() -> GarrevoUtils.config.json.has("interstitialNetworks"));
        assertEquals(new JSONObject(config()).toString(), new JSONObject(activity.getSharedPreferences("garrevo_plus", 0).getString("GARREVO_CONFIG", "")).toString());

        // Too little free storage: no SDK.
        GarrevoPlus.instance = null;
        // Pointing external storage at a missing directory is enough for with to return null.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/no/such/storage"));
        assertNull(GarrevoPlus.with(activity));
        // The static flag is set back so later tests find a supported device.
        DeviceUtils.isDeviceSupported = true;
    }

    @Test
    public void configComesOnceAnIntervalReloadsAdsAndTheIpLookUpSetsCountryAndIsp() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        CountDownLatch release = new CountDownLatch(1);
        // The fetch is held, so the ad below is built on the stored config alone.
        holdInitiate(hits, release, null);
        try {
            TestHost.server();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // An empty interstitial list stored here makes the ad fail at once, before the fetch
            // answers.
            activity.getSharedPreferences("garrevo_plus", 0).edit().putString("GARREVO_CONFIG", "{\"interstitialNetworks\":[]}").commit();
            GarrevoPlus.with(activity);
            GarrevoAdsTest.Log log = new GarrevoAdsTest.Log();
            GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity, log);
            assertEquals("failed ", log.toString());

            // The fetched config differs from the stored one: the registered ad loads again by it.
            release.countDown();
            until(() -> ad.webAd != null && ad.webAd.webView.getVisibility() == View.VISIBLE);
            // The fetched config lists five networks, and they replace the empty list.
            assertEquals(Arrays.asList("admob", "un", "ch", "chsh", "is"), ad.networks);
            // The stand-in's ip-table.tsv gives this machine a country other than the default "iran".
            assertEquals("germany", GarrevoCore.instance.getCountry());
            assertEquals("Loopback Telecom", GarrevoCore.instance.getIsp());
            // Exactly one fetch has happened so far.
            assertEquals(1, hits.get());

            // Within the interval since the last call, this banner starts no fetch, as the final
            // count of 2 confirms.
            new GarrevoBannerAd(activity); // within the interval: no fetch
            // Moving the last call time back by the interval plus 1 ms makes it just past due, so
            // the next ad triggers a fetch.
            GarrevoCore.instance.setLastApiCallTime(AdHelper.currentTimeMillis() - GarrevoUtils.getApiCallInterval() - 1);
            Object webAd = ad.webAd;
            new GarrevoBannerAd(activity);
            until(() -> hits.get() > 1);
            // A short pause and an idle give any further request time to arrive before the count
            // is checked.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, hits.get());
            assertSame(webAd, ad.webAd); // the same config again reloads nothing
        } finally {
            restoreInitiate();
        }
    }

    @Test
    public void everyOutcomeOfARequestReachesItsCallback() throws Exception {
        start("{}");
        HttpServer server = TestHost.server().server;
        // /echo returns the request body, and /empty answers 204 with no body, which HttpExchange
        // marks with the length -1.
        server.createContext("/echo", exchange -> answer(exchange, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        server.createContext("/empty", exchange -> { exchange.sendResponseHeaders(204, -1); exchange.close(); });
        int closedPort;
        // A free port is taken and its socket closed at once, so a connection to it should be
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Answer text = new Answer(), noBody = new Answer();
        // The body with é checks the UTF-8 round trip, and the empty body checks that a
        // zero-length reply still counts as success.
        new HttpRequest.RequestTask(null, "caf\u00e9", TestHost.server().baseUrl() + "echo", null, 0, text, "test").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new HttpRequest.RequestTask(null, "", TestHost.server().baseUrl() + "echo", null, 0, noBody, "test").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Answer noContent = send(TestHost.server().baseUrl() + "empty", null);
        Answer refused = send("http://127.0.0.1:" + closedPort + "/x", null);
        until(() -> text.got != null && noBody.got != null && noContent.got != null && refused.got != null);
        assertEquals("caf\u00e9", text.got);
        assertEquals("", noBody.got);
        // A 204 reaches onFailure with an empty response, and a refused connection reaches onError
        // with a ConnectException.
        assertEquals("failure ", noContent.got);
        assertTrue(refused.got, refused.got.startsWith("error java.net.ConnectException"));
        // The contexts are removed so that a later createContext on these paths does not fail.
        server.removeContext("/echo");
        server.removeContext("/empty");
    }

    @Test
    public void whileSendingIsOffRequestsWaitForTheInitiateRequestWhichAlwaysGoes() throws Exception {
        start("{'sendEnabled':false}");
        // With sending off, this request finishes without its callback being called, as the last
        // check confirms.
        Answer dropped = send(NetworkConstants.IP_URL, null);
        until(() -> dropped.task.getStatus() == AsyncTask.Status.FINISHED);
        AtomicInteger hits = new AtomicInteger();
        CountDownLatch release = new CountDownLatch(1);
        // The held initiate answer turns sending back on.
        holdInitiate(hits, release, "{\"sendEnabled\":true}");
        try {
            // The initiate request goes out even while sending is off, and NetworkClient takes its
            // answer as the new config.
            send(NetworkConstants.initiateUrl, NetworkClient.getInstance());
            until(() -> hits.get() == 1);
            // An IP request sent while initiate is pending has to wait, and 300 ms later it still
            // has no answer.
            Answer waiting = send(NetworkConstants.IP_URL, null);
            Thread.sleep(300);
            assertNull(waiting.got);
            release.countDown();
            // Once initiate is answered and sending is on again, the waiting request completes
            // with the IP look-up's answer.
            until(() -> waiting.got != null);
            assertTrue(waiting.got, waiting.got.contains("Loopback Telecom"));
            assertNull(dropped.got);
        } finally {
            restoreInitiate();
            // Sending is switched back on for later tests even if an assertion failed.
            SdkSettings.sendEnabled = true;
        }
    }
}
