package me.garrevo.cheshmakplussdk;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import standin.TestHost;

import static standin.TestHost.pageLoaded;
import static standin.TestHost.runFor;

/**
 * The SDK example: one activity creates each ad type and prints the callbacks it gets, with the
 * stand-in server as the ad and config server. Run: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        // The lazily started server is brought up before GarrevoPlus.with, so the SDK's first
        // requests already reach it; the returned server is not needed.
        TestHost.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        GarrevoPlus.with(activity);
        // Each runFor step idles the main looper 100 ms and sleeps 20 ms of real time, so 2000 ms
        // is 20 steps of about 0.4 s real time for the SDK's start-up work.
        runFor(2000);

        // Kept in a variable because its web view and its loaded state are used after the wait.
        GarrevoInterstitialAd interstitial = new GarrevoInterstitialAd(activity, new InterstitialCallback() {
            public void onAdLoaded() { System.out.println("interstitial: loaded"); }
            public void onAdFailedToLoad() { System.out.println("interstitial: failed to load"); }
            public void onAdOpened() { System.out.println("interstitial: opened"); }
            public void onAdClosed() { System.out.println("interstitial: closed"); }
        });
        GarrevoBannerAd banner = new GarrevoBannerAd(activity);
        banner.setCallback(new BannerCallback() {
            public void onAdLoaded() { System.out.println("banner: loaded"); }
            public void onAdFailedToLoad() { System.out.println("banner: failed to load"); }
            public void onAdOpened() { System.out.println("banner: opened"); }
            public void onAdClosed() { System.out.println("banner: closed"); }
        });
        // The banner is a view and is placed in the layout like any other child.
        layout.addView(banner);
        // The rewarded ad is not kept in a variable; only its callbacks show what it does.
        new GarrevoRewardedAd(activity, new RewardedCallback() {
            public void onRewardedVideoAdLoaded() { System.out.println("rewarded: loaded"); }
            public void onRewardedVideoAdFailedToLoad() { System.out.println("rewarded: failed to load"); }
            public void onRewardedVideoAdOpened() { System.out.println("rewarded: opened"); }
            public void onRewardedVideoAdClosed() { System.out.println("rewarded: closed"); }
        });
        GarrevoMrecAd mrec = new GarrevoMrecAd(activity);
        mrec.setCallback(new MrecCallback() {
            public void onAdLoaded() { System.out.println("mrec: loaded"); }
            public void onAdFailedToLoad() { System.out.println("mrec: failed to load"); }
        });
        layout.addView(mrec);
        LinearLayout nativeContainer = new LinearLayout(activity);
        layout.addView(nativeContainer);
        // The native banner fills the given container using the platform's simple_list_item_1
        // layout.
        new GarrevoNativeBannerAd(activity, nativeContainer, android.R.layout.simple_list_item_1, new NativeBannerCallback() {
            public void onAdLoaded() { System.out.println("native banner: loaded"); }
            public void onAdFailedToLoad() { System.out.println("native banner: failed to load"); }
        });

        // 3000 ms is 30 looper steps, time for the ad requests to be answered and their pages
        // loaded.
        runFor(3000);
        // Robolectric's web view runs no script: the house ad page's load call is made here.
        if (interstitial.webAd != null) pageLoaded(interstitial.webAd.webView);
        if (banner.controller != null) pageLoaded(banner.controller.bannerView);
        // Lets the load callbacks run on the main looper before isLoaded is checked.
        runFor(1000);
        if (interstitial.isLoaded()) interstitial.show();
        // 25000 ms is 250 steps, about 5 s of real sleep, so the shown ad's later callbacks can
        // still print.
        runFor(25000);
    }
}
