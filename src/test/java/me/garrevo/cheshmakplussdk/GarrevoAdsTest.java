/*
 * Builds each ad type on a config that start writes straight into the "garrevo_plus" preferences.
 * Each test then drives the main looper with until and the timed helpers from TestHost while the
 * ad works through its network list. One Log object stands in for every callback interface, so
 * each test checks the order of callbacks as a string such as "loaded opened ". Most configs begin
 * with SKIPPED, and each test first checks that the filtered list keeps the remaining networks in
 * order. Tests also check which network an ad ended on and, for interstitials, the start delay and
 * show count limits tracked in GarrevoCore.
 */
package me.garrevo.cheshmakplussdk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import me.garrevo.cheshmakplussdk.advertise.AdHelper;
import me.garrevo.cheshmakplussdk.advertise.BannerCallback;
import me.garrevo.cheshmakplussdk.advertise.GarrevoBannerAd;
import me.garrevo.cheshmakplussdk.advertise.GarrevoInterstitialAd;
import me.garrevo.cheshmakplussdk.advertise.GarrevoMrecAd;
import me.garrevo.cheshmakplussdk.advertise.GarrevoNativeBannerAd;
import me.garrevo.cheshmakplussdk.advertise.GarrevoRewardedAd;
import me.garrevo.cheshmakplussdk.advertise.InterstitialCallback;
import me.garrevo.cheshmakplussdk.advertise.MrecCallback;
import me.garrevo.cheshmakplussdk.advertise.NativeBannerCallback;
import me.garrevo.cheshmakplussdk.advertise.RewardedCallback;
import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.network.NetworkClient;
import standin.TestHost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestHost.pageLoaded;
import static standin.TestHost.runFor;

/** The ad types as an app creates them, on a config stored in the SDK's prefs. */
@RunWith(RobolectricTestRunner.class)
public class GarrevoAdsTest {
    /** Ahead of the real networks stand three IronSource entries (never answers) that the filter must drop. */
    static final String SKIPPED = "{'name':'is','cn':['germany']},{'name':'is','skpisp':['mci']},{'name':'is','p':0},";

    /** Every callback of every ad type, written to one log. */
    public static class Log implements InterstitialCallback, BannerCallback, MrecCallback, NativeBannerCallback, RewardedCallback {
        /**
         * Each callback appends its word and a space, so the string reads as the sequence of
         * calls, for example "loaded opened ".
         */
        public final StringBuilder log = new StringBuilder();
        public void onAdLoaded() { log.append("loaded "); }
        public void onAdFailedToLoad() { log.append("failed "); }
        public void onAdOpened() { log.append("opened "); }
        public void onAdClosed() { log.append("closed "); }
        /**
         * The rewarded callbacks map onto the common four, so one log format covers every ad type.
         */
        public void onRewardedVideoAdLoaded() { onAdLoaded(); }
        public void onRewardedVideoAdFailedToLoad() { onAdFailedToLoad(); }
        public void onRewardedVideoAdOpened() { onAdOpened(); }
        public void onRewardedVideoAdClosed() { onAdClosed(); }
        public String toString() { return log.toString(); }
    }

    /** An activity on screen and the SDK joined by it, with the given config stored (no fetch) and ISP "MCI". */
    public static Activity start(String config) throws Exception {
        // The test server is brought up before the SDK joins.
        TestHost.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Single quotes let tests write configs without escapes and are turned into double quotes
        // here. The ISP "MCI" is the value the skpisp entry in SKIPPED is matched against, and a
        // lastApiCallTime of now keeps the stored config in use.
        activity.getSharedPreferences("garrevo_plus", 0).edit()
                .putString("GARREVO_CONFIG", config.replace('\'', '"')).putString("isp", "MCI")
                .putLong("lastApiCallTime", AdHelper.currentTimeMillis()).commit();
        // A null here would mean the SDK refused to start on this device.
        assertNotNull(GarrevoPlus.with(activity));
        return activity;
    }

    /** Runs what is due on the main looper, without moving its clock, until done (5 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about 5 s; when time runs out it returns quietly, so
        // the assertion that follows reports the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets work on other threads progress between idles, since idle() only runs
            // main-looper tasks that are already due.
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() {
        TestHost.resetSdk();
    }

    @Test
    public void interstitialFallsThroughToHouseAdAndKeepsShowLimits() throws Exception {
        // After the skipped entries come four networks, a 3000 ms timeout, a 60 s wait after the
        // SDK's start before any show, and at most one show.
        Activity activity = start("{'interstitialNetworks':[" + SKIPPED + "{'name':'admob','cn':['IRAN']},{'name':'un'},{'name':'ch'},{'name':'chsh'}],"
                + "'interstitialTimeout':3000,'minShowDelay':60000,'maxShowCount':1}");
        Log log = new Log();
        GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity, log);
        // The three SKIPPED entries are gone, and the rest keep their config order.
        assertEquals(Arrays.asList("admob", "un", "ch", "chsh"), ad.networks);
        // The house ad's web view turning visible means every earlier network has been tried,
        // which the next line confirms.
        until(() -> ad.webAd != null && ad.webAd.webView.getVisibility() == View.VISIBLE);
        assertTrue(ad.adMobAd != null && ad.unityAd != null && ad.chartboostAd != null);
        assertFalse(ad.isLoaded());
        // Until the page reports loaded, isLoaded stays false and no callback fires.
        pageLoaded(ad.webAd.webView);
        assertEquals("loaded ", log.toString());
        assertTrue(ad.isLoaded());

        ad.show(); // within minShowDelay of the SDK's start
        assertEquals("loaded ", log.toString());
        runFor(3500); // the final timeout passes, but the ad is loaded
        GarrevoCore.instance.initTime -= 60000; // as if the minute since the SDK's start had passed
        ad.show();
        assertEquals("loaded opened ", log.toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The successful show is counted once.
        assertEquals(1, GarrevoCore.instance.getShowCount());

        // The next ad loads at once; maxShowCount 1 keeps it from showing within the period.
        until(() -> ad.webAd.webView.getVisibility() == View.VISIBLE);
        pageLoaded(ad.webAd.webView);
        assertTrue(ad.isLoaded());
        ad.show();
        // A third "loaded" but no second "opened" shows that the count limit refused the show.
        assertEquals("loaded opened loaded ", log.toString());
        assertEquals(1, GarrevoCore.instance.getShowCount());
    }

    @Test
    public void changedConfigReloadsTheNewNetworksAlone() throws Exception {
        Activity activity = start("{'interstitialNetworks':[{'name':'un'}],'rewardedNetworks':[{'name':'un'}]}");
        GarrevoInterstitialAd interstitial = new GarrevoInterstitialAd(activity, new Log());
        GarrevoRewardedAd rewarded = new GarrevoRewardedAd(activity, new Log());
        // The answer is fed to the client as if it had been fetched, with admob as the only
        // network for both types.
        NetworkClient.getInstance().onSuccess("{\"interstitialNetworks\":[{\"name\":\"admob\"}],\"rewardedNetworks\":[{\"name\":\"admob\"}]}");
        // Idling the main looper lets work posted by onSuccess run before the lists are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("admob"), interstitial.networks);
        assertEquals(Arrays.asList("admob"), rewarded.networkNames);
    }

    @Test
    public void bannerViewFallsThroughToHouseAdAndShowsIt() throws Exception {
        Activity activity = start("{'bannerNetworks':[" + SKIPPED + "{'name':'admob'},{'name':'un'},{'name':'chsh'}],'bannerTimeout':3000}");
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        Log log = new Log();
        GarrevoBannerAd banner = new GarrevoBannerAd(activity);
        banner.setCallback(log);
        // The banner is attached to a laid-out view so that its ad views can be added to it.
        layout.addView(banner);
        assertEquals(Arrays.asList("admob", "un", "chsh"), banner.networks);
        until(() -> banner.controller != null && banner.controller.bannerView.getVisibility() == View.VISIBLE);
        // No child is added while networks are still being tried.
        assertTrue(banner.adMobAd != null && banner.unityAd != null && banner.getChildCount() == 0);
        pageLoaded(banner.controller.bannerView);
        runFor(3500); // the final timeout passes, but the banner is loaded
        assertEquals("loaded ", log.toString());
        // Once loaded, the house ad's view is the banner's first child, and chsh is recorded as
        // its network.
        assertSame(banner.controller.bannerView, banner.getChildAt(0));
        assertEquals("chsh", banner.network);
    }

    @Test
    public void rewardedFailsOnceByItsFinalTimeout() throws Exception {
        Activity activity = start("{'rewardedNetworks':[" + SKIPPED + "{'name':'admob'},{'name':'un'},{'name':'ch'},{'name':'is'}],'rewardedTimeout':3000}");
        Log log = new Log();
        GarrevoRewardedAd ad = new GarrevoRewardedAd(activity, log);
        assertEquals(Arrays.asList("admob", "un", "ch", "is"), ad.networkNames);
        until(() -> ad.ironSourceAd != null); // IronSource never answers
        assertTrue(ad.admobAd != null && ad.unityAd != null && ad.chartboostAd != null);
        assertFalse(ad.isLoaded());
        // Show is called before anything has loaded.
        ad.show();
        // Nothing is reported 2.5 s in; by 3.5 s the 3000 ms timeout has passed, a single "failed"
        // is logged, and "fld" is the selected network.
        runFor(2500);
        assertEquals("", log.toString());
        runFor(1000);
        assertEquals("failed ", log.toString());
        assertEquals("fld", ad.selectedNetwork);
    }

    @Test
    public void mrecReportsTheEndOfItsNetworksOnce() throws Exception {
        // Neither network loads here, so the ad runs through chsh and then admob.
        Activity activity = start("{'mrecNetworks':[" + SKIPPED + "{'name':'chsh'},{'name':'admob'}],'mrecTimeout':3000}");
        Log log = new Log();
        GarrevoMrecAd mrec = new GarrevoMrecAd(activity);
        mrec.setCallback(log);
        assertEquals(Arrays.asList("chsh", "admob"), mrec.networks);
        // The wait ends at the first callback; the checks below confirm it was the single failure
        // and that the ad stopped on the last network.
        until(() -> log.log.length() > 0);
        assertEquals("failed ", log.toString());
        assertEquals("admob", mrec.network);
        runFor(3500); // the final timeout adds nothing
        assertEquals("failed ", log.toString());
    }

    @Test
    public void nativeBannerReportsTheEndOfItsNetworksOnce() throws Exception {
        Activity activity = start("{'nativeBannerNetworks':[" + SKIPPED + "{'name':'un'},{'name':'admob'}],'nativeBannerTimeout':3000}");
        Log log = new Log();
        // The native banner takes its container, a layout resource (here the platform's
        // simple_list_item_1) and its callback at construction.
        GarrevoNativeBannerAd ad = new GarrevoNativeBannerAd(activity, new LinearLayout(activity), android.R.layout.simple_list_item_1, log);
        assertEquals(Arrays.asList("un", "admob"), ad.networks);
        // As with the mrec ad, one failure is expected once admob, the last network, is reached.
        until(() -> log.log.length() > 0);
        assertEquals("failed ", log.toString());
        assertEquals("admob", ad.network);
        runFor(3500); // the final timeout adds nothing
        assertEquals("failed ", log.toString());
    }
}
