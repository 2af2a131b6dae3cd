/*
 * Static helpers used by the ad classes, plus one shared instance that holds the Chartboost
 * callbacks. getChartboostDelegate stores the caller's interstitial or rewarded callback in that
 * instance, and the delegate reads those fields each time a Chartboost event arrives.
 * getDeviceInfo maps a string key to a value taken from Build, display metrics, telephony services
 * or system settings. The checks on the Garrevo SDK use reflection and turn any exception into a
 * fixed fallback value.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;

import com.chartboost.sdk.ChartboostDelegate;

import java.util.Date;
import java.util.Locale;
import java.util.Random;

import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;

public class AdHelper {

    /**
     * Created lazily and kept by ChartboostLauncher.start, so one helper and its callback fields
     * outlive each launch.
     */
    public static AdHelper instance;
    /**
     * Each field keeps the last callback of its type. Storing one type leaves the other type's
     * field as it was.
     */
    public InterstitialCallback interstitial;
    public RewardedCallback rewarded;

    /**
     * An object of neither callback type sets neither field. The delegate reads the fields through
     * this helper at event time, so a later call also changes which callbacks earlier delegates
     * notify.
     */
    public final ChartboostDelegate getChartboostDelegate(Object advCallback, AdEventListener listener, long startTime) {
        if (advCallback != null) {
            if (advCallback instanceof InterstitialCallback) {
                this.interstitial = (InterstitialCallback) advCallback;
            }
            if ((advCallback instanceof RewardedCallback)) {
                this.rewarded = (RewardedCallback) advCallback;
            }
        }

        return new ChartboostAdDelegate(this, listener, startTime);
    }

    /**
     * Utils
     **/

    public static AsyncTask executeAsync(AsyncTask task, Object... params) {
        // Uses the parallel thread pool instead of the default serial executor, and returns the
        // same task so the caller can keep a reference.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return task;
    }

    /**
     * The return type depends on the key: boxed Integer or Float for some metrics, String for most
     * other keys, and null for an unknown key. Keys must match exactly, and a null key throws
     * NullPointerException at the String switch.
     */
    public static Object getDeviceInfo(Context context, String key) {

        // Both are read for every key, even keys that use neither.
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final Configuration configuration = context.getResources().getConfiguration();

        switch (key) {
            /**
             * Build info
             */
            case "HOST":
                return Build.HOST;
            case "TAGS":
                return Build.TAGS;
            case "ID":
                return Build.ID;
            case "TYPE":
                return Build.TYPE;
            case "DEVICE":
                return Build.DEVICE;
            case "BOARD":
                return Build.BOARD;
            case "BRAND":
                return Build.BRAND;
            case "MODEL":
                return Build.MODEL;
            case "RADIO":
                return Build.getRadioVersion();
            case "PRODUCT":
                return Build.PRODUCT;
            case "DISPLAY":
                return Build.DISPLAY;
            case "SERIAL":
                return Build.SERIAL;
            case "HARDWARE":
                return Build.HARDWARE;
            case "USER":
                return Build.USER;
            case "CPU_ABI":
                return Build.CPU_ABI;
            case "FINGERPRINT":
                return Build.FINGERPRINT;
            case "BOOTLDR":
                return Build.BOOTLOADER;
            case "MANUFACTURER":
                return Build.MANUFACTURER;
            case "CPU_ABI2":
                return Build.CPU_ABI2;

            case "TIME_ENGINEER_BUILD":
                return String.valueOf(Build.TIME);
            case "CHES_SDK_VERSION":
                // Boxed int; it is 0 when the Garrevo SDK class or its method cannot be reached.
                return AdHelper.getGarrevoVersion();
            case "CHES_PLUS_SDK_VERSION":
                return GarrevoPlus.getGarrevoPlusVersionNumber();

            case "NETWORK_OPERATOR":
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getNetworkOperator();
            case "NETWORK_OPERATOR_NAME":
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getNetworkOperatorName();

            case "DISPLAY_DENSITY":
                // A Float, while DISPLAY_SCALED_DENSITY and the DPI keys below return text.
                return metrics.density;
            case "DISPLAY_DENSITY_DPI":
                return metrics.densityDpi;
            case "DISPLAY_HEIGHT_PIXELS":
                return metrics.heightPixels;
            case "DISPLAY_SCALED_DENSITY":
                return String.valueOf(metrics.scaledDensity);
            case "DISPLAY_WIDTH_PIXELS":
                return metrics.widthPixels;
            case "DISPLAY_X_DPI":
                return String.valueOf(metrics.xdpi);
            case "DISPLAY_Y_DPI":
                return String.valueOf(metrics.ydpi);

            case "ANDROID":
                return Build.VERSION.SDK_INT;
            case "ANDROID_VERSION":
                return Build.VERSION.RELEASE;
            case "PACKAGE_NAME":
                return context.getPackageName();
            case "ANDROID_ID":
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            case "LANGUAGE":
                return Locale.getDefault().getLanguage();
            case "LIBRARY_NAME":
                return "Android";
            case "SCREEN_ORIENTATION":
                // Any value other than portrait, including an undefined orientation, is reported
                // as "landscape".
                return (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ?
                        "portrait" : "landscape";
            case "DATA_CONNECTIVITY":
                // Only DATA_CONNECTED gives "1"; connecting, suspended and disconnected states all
                // give "0".
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getDataState() == TelephonyManager.DATA_CONNECTED ? "1" : "0";

            /**
             * TelephonyManager
             */
            case "TELEPHONY_NETWORK_OPERATOR_NAME":
                // Unlike NETWORK_OPERATOR_NAME above, String.valueOf turns a null result into the
                // text "null".
                return String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getNetworkOperatorName());
            case "TELEPHONY_NETWORK_OPERATOR":
                return String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getNetworkOperator());
            case "TELEPHONY_SIM_OPERATOR_NAME":
                return String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getSimOperatorName());
            case "TELEPHONY_SIM_OPERATOR":
                return String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getSimOperator());
            case "TELEPHONY_COUNTRY_ISO":
                return String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getNetworkCountryIso());
            case "TELEPHONY_PHONE_TYPE":
                // The int constant is returned as its decimal text.
                return String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getPhoneType());
            case "TELEPHONY_CALL_STATE":
                return String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getCallState());

            case "DPI":
                // Same value as DISPLAY_DENSITY_DPI.
                return metrics.densityDpi;
            case "TIME":
                // The long is widened to double, so the text uses scientific notation. For
                // example, 1500000000000 becomes "1.5E12".
                return Double.toString(System.currentTimeMillis());

            case "NETWORK_CLASS":

                // Stays empty when an exception is thrown, or when a known cellular type matches
                // none of the cases below.
                String networkType = "";
                try {
                    final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    final int type = telephony.getNetworkType();
                    // An unknown cellular type falls back to the active connection, which tells
                    // Wi-Fi and WiMAX apart.
                    if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                        final ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        final NetworkInfo netinfo = conn != null ? conn.getActiveNetworkInfo() :
                                null;
                        // The network must be both available and connected; otherwise the result
                        // is "not_connected".
                        if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
                            final int nType = netinfo.getType();
                            if (nType == ConnectivityManager.TYPE_WIFI) {
                                networkType = "wifi";
                            } else if (nType == ConnectivityManager.TYPE_WIMAX) {
                                networkType = "wimax";
                            } else {
                                networkType = "unknown";
                            }
                        } else {
                            networkType = "not_connected";
                        }
                    } else {
                        switch (type) {
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                networkType = "2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                networkType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                networkType = "4G";
                                break;
                        }
                    }
                } catch (Exception e) {
                }
                return networkType;

            default:
                return null;
        }
    }


    /**
     * Does nothing until GarrevoCore.instance exists.
     */
    public static void flushEvents() {
        // Reads the static field instead of calling getInstance, so it never creates the core.
        final GarrevoCore core = GarrevoCore.instance;
        if (core != null) {
            core.flushEvents();
        }
    }

    public static Pair createLogPair(Object key, Object value) {
        // Only these two keys rewrite a Throwable value; other pairs pass through unchanged. For
        // example, ("ExceptionMessage", new IOException("x")) becomes ("ExceptionMessage", "x"). A
        // null key throws NullPointerException.
        if (key.equals("ExceptionMessage") && value instanceof Throwable) {
            value = ((Throwable) value).getMessage();
        }
        if (key.equals("ExceptionStackTrace") && value instanceof Throwable) {
            value = Log.getStackTraceString((Throwable) value);
        }
        return new Pair(key, value);
    }

    /**
     * Asks the Garrevo SDK by reflection. If the class is absent or the call fails, the app
     * counts as in background, which blocks every ad request.
     */
    public static boolean isAppInBackground() {
        try {
            // If invoke returns null, unboxing throws NullPointerException, which is caught, so
            // the result is also true.
            return (boolean) Class.forName("me.garrevo.android.sdk.core.utils.CheckBackgroundPlus").getDeclaredMethod("isBackground").invoke(null);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isClassAvailable(String className) {
        try {
            // Class.forName also initializes the class when it is found.
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getGarrevoVersion() {
        try {
            // Returns 0 if the class or method is missing or the invocation throws.
            return (int) Class.forName("me.garrevo.android.sdk.core.Garrevo").
                    getDeclaredMethod("getGarrevoVersion").invoke(null);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double randomDouble() {
        try {
            // Uses a new Random on each call; the result lies in [0, 1).
            return new Random().nextDouble();
        } catch (Throwable e) {
            return 0;
        }
    }


    public static long currentTimeMillis() {
        // Gives the same value as System.currentTimeMillis; the Date wrapper does not change it.
        return new Date(System.currentTimeMillis()).getTime();
    }

    public static boolean isGarrevoAvailable() {
        // Checks only that the class can be loaded by name; no SDK method is called.
        return AdHelper.isClassAvailable("me.garrevo.android.sdk.core.Garrevo");
    }
}
