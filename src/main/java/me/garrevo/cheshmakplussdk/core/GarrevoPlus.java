/*
 * Holds process-wide SDK state in static fields: application context, app version code, package
 * name and test-mode settings. with() is the entry point: it rejects a null context and records
 * from available storage whether the device is supported. It returns null when the device is not
 * supported; otherwise it builds a single instance whose constructor fills the statics and
 * initializes Garrevo, GarrevoCore, the config and EventLogger. getInstance returns a separate
 * instance, created at class load by the no-argument constructor, which sets nothing.
 */
package me.garrevo.cheshmakplussdk.core;

import android.content.Context;
import android.content.pm.PackageManager;

import me.garrevo.android.sdk.core.Garrevo;
import me.garrevo.cheshmakplussdk.core.utils.DeviceUtils;
import me.garrevo.cheshmakplussdk.eventlib.EventLogger;

public class GarrevoPlus {
    public static final GarrevoPlus sharedInstance;
    public static Context applicationContext;
    public static GarrevoPlus instance = null;
    public static int appVersion;
    public static String packageName;
    public static boolean testMode;
    public static String testNetwork = Networks.Admob.getNetwork();

    static {
        sharedInstance = new GarrevoPlus();
    }

    public GarrevoPlus() {
    }

    public static GarrevoPlus getInstance() {
        return sharedInstance;
    }

    public GarrevoPlus(Context context) {
        applicationContext = context.getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        int versionCode;

        try {
            // Falls back to 0 when the package lookup fails.
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }

        appVersion = versionCode;
        packageName = context.getPackageName();
        Garrevo.with(context);
        GarrevoCore.getInstance(applicationContext);
        GarrevoUtils.config.init();
        // The system property garrevo.eventsUrl can override the events endpoint.
        EventLogger.init(applicationContext, System.getProperty("garrevo.eventsUrl", "https://plus.plumtree.example/api/v1.0/"));
    }

    public static GarrevoPlus with(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context should not be null.");

        try {
            boolean supported;
            // The device counts as supported when getAvailableSize reports at least 1024; if the
            // call throws, isDeviceSupported keeps its previous value.
            if (1024L <= DeviceUtils.getAvailableSize()) {
                supported = true;
            } else {
                supported = false;
            }
            DeviceUtils.isDeviceSupported = supported;
        } catch (Exception e) {
        }

        if (!DeviceUtils.isDeviceSupported)
            return null;

        // Only the first supported call builds the instance, and contexts passed in later calls
        // are ignored.
        if (instance == null)
            instance = new GarrevoPlus(context);
        return instance;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean status) {
        testMode = status;
    }

    public static String getTestNetwork() {
        return testNetwork;
    }

    public static String getGarrevoPlusVersion() {
        return "1.2.0";
    }

    public static int getGarrevoPlusVersionNumber() {
        return 18;
    }

    /**
     * The short names from getNetwork identify networks in error reports, as AdvertiseManager does
     * with Unity.
     */
    public enum Networks {
        Admob("admob"),
        Unity("un"),
        Chartboost("ch"),
        Garrevo("chsh"),
        IronSource("is");
        public String networkName;

        Networks(String network) {
            this.networkName = network;
        }

        public final String getNetwork() {
            return this.networkName;
        }
    }
}
