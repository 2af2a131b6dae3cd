package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import com.telvetec.proxygram.MainActivity;

import me.garrevo.android.sdk.core.Garrevo;
import me.garrevo.android.sdk.core.utils.CheckBackgroundPlus;
import me.garrevo.cheshmakplussdk.advertise.AdHelper;
import me.garrevo.cheshmakplussdk.advertise.AdManager;
import me.garrevo.cheshmakplussdk.advertise.WebViewHandler;
import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.RefreshAds;
import me.garrevo.cheshmakplussdk.core.network.NetworkClient;
import me.garrevo.cheshmakplussdk.core.network.NetworkConfig;
import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;
import me.garrevo.cheshmakplussdk.eventlib.core.network.CoreConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start command, the SDK example and the tests share: one stand-in server for the
 * sandbox (the SDK keeps its URLs once they are built), time passing on the main looper, and the
 * house ad page's script, which Robolectric's web view does not run.
 */
public final class TestHost {
    public static StandInServer server;

    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            server = StandInServer.start(new File("stubs/standin/config.json"), new File("stubs/standin/ad.html"));
        }
        return server;
    }

    /**
     * Robolectric keeps a sandbox's static fields from test to test: the SDK's singletons are
     * dropped here so that each test sets the SDK up again on its own application.
     */
    public static void resetSdk() {
        GarrevoPlus.instance = null;
        GarrevoCore.instance = null;
        NetworkConfig.instance = null;
        NetworkClient.instance = null;
        AdManager.instance = null;
        AdHelper.instance = null;
        CoreConfig.instance = null;
        EventDatabase.database = null;
        RefreshAds.callbacks.clear();
        Garrevo.applicationContext = null;
        CheckBackgroundPlus.started.clear();
    }

    /** Starts the app as Android does: the package's launch intent, then the activity it starts. */
    public static ActivityController<MainActivity> launchApp() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    /** Lets time pass on the main looper while background work runs for real. */
    public static void runFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Makes the page's "Garrevo.onAdLoaded" call, as the page's script would. */
    public static void pageLoaded(WebView webView) {
        if (webView == null) return;
        String page = shadowOf(webView).getLastLoadData() != null ? shadowOf(webView).getLastLoadData().data : String.valueOf(shadowOf(webView).getLastLoadDataWithBaseURL() != null ? shadowOf(webView).getLastLoadDataWithBaseURL().data : "");
        if (page.contains("Garrevo.onAdLoaded")) {
            ((WebViewHandler) shadowOf(webView).getJavascriptInterface("Garrevo")).onAdLoaded("{}");
        }
    }
}
