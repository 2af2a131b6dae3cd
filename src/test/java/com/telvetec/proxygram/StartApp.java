package com.telvetec.proxygram;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.telvetec.proxygram.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import me.garrevo.cheshmakplussdk.advertise.GarrevoBannerAd;
import standin.StandInServer;
import standin.TestHost;

import static standin.TestHost.pageLoaded;
import static standin.TestHost.runFor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: Android (Robolectric) starts the app as the launcher does (its launch intent,
 * then the MainActivity that the launcher activity opens), with the stand-in server and the proxy table file given by -Dproxy.table; then prints what the screen
 * shows and writes it to target/screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("backendless.table", new File(System.getProperty("proxy.table", "stubs/standin/proxies.json")).getAbsolutePath());
        StandInServer server = TestHost.server();
        // A stand-in proxy server for the table's rows that name 127.0.0.1:8443.
        ServerSocket proxyServer = new ServerSocket(8443);

        // A push brings the check server's base URL, as the real one does.
        Bundle push = new Bundle();
        push.putString("serversUrl", server.baseUrl());
        push.putString("interstitialStatus", "enable");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));

        // A device has its Android ID, from which the SDK's event library makes its device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9d3b4e67");
        MainActivity activity = TestHost.launchApp().get();
        runFor(9000);
        // Robolectric's web view runs no script: the house ad page's "Garrevo.onAdLoaded" call is
        // made here, as the page would.
        if (activity.interstitialAd != null && activity.interstitialAd.webAd != null) pageLoaded(activity.interstitialAd.webAd.webView);
        for (int i = 0; i < activity.bannerContainer.getChildCount(); i++) {
            GarrevoBannerAd banner = (GarrevoBannerAd) activity.bannerContainer.getChildAt(i);
            if (banner.controller != null) pageLoaded(banner.controller.bannerView);
        }
        runFor(8000);

        System.out.println("=== Screen: MainActivity ===");
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== Dialog on top ===");
            print(dialog.getWindow().getDecorView(), "");
        }
        if (activity.interstitialAd != null) System.out.println("Interstitial from: " + activity.interstitialAd.network);
        for (int i = 0; i < activity.bannerContainer.getChildCount(); i++) {
            System.out.println("Banner from: " + ((GarrevoBannerAd) activity.bannerContainer.getChildAt(i)).network);
        }
        System.out.println("=== Events the stand-in collector received ===");
        for (String batch : server.receivedEvents) System.out.println(batch);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        proxyServer.close();
        server.stop();
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println(indent + "[web view: " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), view.getId() == R.id.recyclerview ? indent + "| " : indent);
            }
        }
    }
}
