/*
 * Static helpers for an ads and push SDK: JSON and Bundle conversion, hashing and AES encryption,
 * device facts looked up by key, alarms for receivers and scheduled pushes, checking and
 * dispatching push messages, applying config items to Preferences, a reflective bridge that calls
 * registered static methods for a web view, and entry points that show or load ad placements.
 * Logs, task jobs and dialog events all go to one job queue held in the static jobManager field,
 * which getJobManager or initJobManager creates lazily under the class lock. Several methods use
 * Preferences.instance directly, so it must be set before they run; sendSdkLog is the only one
 * that checks it for null first. findMethod and isReady read the static bridgeMethods and
 * placementStates maps, which must be filled before those lookups can succeed.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.garrevo.android.jobqueue.CallbackManager;
import com.garrevo.android.jobqueue.DefaultQueueFactory;
import com.garrevo.android.jobqueue.JobManager;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.services.core.webview.bridge.WebViewCallback;

import io.fabric.sdk.android.services.common.ExecutorShutdownHook;
import io.fabric.sdk.android.services.common.NamedThreadFactory;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

import me.garrevo.android.sdk.core.Garrevo;
import me.garrevo.android.sdk.core.job.JobCallback;
import me.garrevo.android.sdk.core.log.LogLevel;
import me.garrevo.android.sdk.core.push.handlers.NotificationPushHandler;
import me.garrevo.android.sdk.core.push.handlers.PushHandler;
import me.garrevo.android.sdk.core.push.handlers.PushType3Handler;
import me.garrevo.android.sdk.core.push.handlers.PushType4Handler;
import me.garrevo.android.sdk.core.receivers.AlarmReceiver;
import me.garrevo.android.sdk.core.settings.ConfigItem;
import me.garrevo.android.sdk.core.storage.Preferences;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and nested enums, so no instance is ever needed.
 */
public final class b {

    /**
     * The per-placement states stored in placementStates; isReady treats only READY as showable.
     */
    public enum PlacementState {
        READY,
        NOT_AVAILABLE,
        DISABLED,
        WAITING,
        NO_FILL
    }
    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }
    /**
     * Error codes passed to handleShowError; show itself uses only INVALID_ARGUMENT,
     * NOT_INITIALIZED and SHOW_ERROR.
     */
    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        VIDEO_PLAYER_ERROR,
        INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED,
        FILE_IO_ERROR,
        DEVICE_ID_ERROR,
        SHOW_ERROR,
        INTERNAL_ERROR
    }

    /** Placement id to its {@link PlacementState} state. */
    public static HashMap placementStates;
    /** Bridge methods by owner key, then method name, then hash of the parameter types. */
    public static HashMap bridgeMethods;


    /**
     * Accepts text that parses as either a JSON object or a JSON array; for example "[1,2]" fails
     * as an object, parses as an array and gives true, while "abc" fails both and gives false.
     */
    public static boolean isValidJson(String target) {
        if (target == null) {
            return false;
        }
        try {
            // The parsed object is thrown away; only whether the constructor throws matters.
            JSONObject obj = new JSONObject(target);
        } catch (JSONException ex) {
            try {
                JSONArray obj = new JSONArray(target);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies each top-level key as a string through optString, so the number 5 becomes "5" and a
     * nested object becomes its JSON text.
     */
    public static Bundle jsonToBundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            bundle.putString(key, jsonObject.optString(key));
        }

        return bundle;
    }

    /**
     * Hashes the bytes in the platform default charset, and NO_WRAP gives one line with no
     * newline; a 32-byte digest always encodes to 44 characters. Any failure, including a null
     * argument, is caught and gives the empty string.
     */
    public static String sha256Base64(String data){
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data.getBytes());
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (Throwable e) {
            return "";
        }
    }
    /**
     * Encrypts with AES in ECB mode with PKCS5 padding, using a key derived from a fixed string.
     * The output is padded up to the next 16-byte block, and a full block is added when the length
     * is already a multiple of 16, so 20 input bytes give 32 output bytes and 16 give 32.
     */
    public static byte[] encrypt(byte[] data) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        byte[] result = null;
        byte[] bkeyBytes;
        // The MD5 digest is 16 bytes long, so the AES key is 128 bits.
        MessageDigest md = MessageDigest.getInstance("MD5");
        bkeyBytes = md.digest("RYxoz9gYl9dRVtFn4haB".getBytes("UTF-8"));
        SecretKeySpec skeyeySpec = new SecretKeySpec(bkeyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeyeySpec);
        // getOutputSize already counts the padding, so one buffer is big enough for both update
        // and doFinal.
        result = new byte[cipher.getOutputSize(data.length)];
        int ctLength = cipher.update(data, 0, data.length, result, 0);
        // doFinal writes the last padded block at offset ctLength, straight after the bytes update
        // wrote, so the ciphertext is contiguous.
        ctLength += cipher.doFinal(result, ctLength);
        return result;
    }
    /**
     * Returns lowercase hex with two characters per digest byte, 64 in all for SHA-256; null input
     * or a missing algorithm gives null.
     */
    public static String sha256Hex(byte[] data) {
        if (data == null) {
            return null;
        } else {
            MessageDigest messageDigest = null;

            try {
                messageDigest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                com.unity3d.services.core.log.DeviceLog.exception("SHA-256 algorithm not found", e);
                return null;
            }

            messageDigest.update(data, 0, data.length);
            byte[] digest = messageDigest.digest();
            String hexString = "";
            byte[] digestBytes = digest;
            int length = digest.length;

            for(int i = 0; i < length; ++i) {
                byte aDigest = digestBytes[i];
                // Masking with 255 turns a negative byte into 0 to 255, so -1 becomes 255 and
                // prints as "ff" rather than a sign-extended value.
                int unsigned = aDigest & 255;
                // Values up to 15 get a leading zero, so the byte 10 becomes "0a" instead of "a"
                // and every byte stays two characters wide.
                if (unsigned <= 15) {
                    hexString = hexString + "0";
                }

                hexString = hexString + Integer.toHexString(unsigned);
            }

            return hexString;
        }
    }


    /**
     * The shared queue, created lazily; both creators are synchronized on the class, so only one
     * instance is made.
     */
    public static JobManager jobManager;

    /** Returns the shared job queue, creating it and registering the SDK's job callback on first use. */
    public static synchronized JobManager getJobManager(Context context) {
        // The callback is registered only on the path that creates the queue, so it is added once;
        // if creation fails, the field stays null and the next call tries again.
        if (jobManager == null) {
            jobManager = createJobManager(context);
            if (jobManager == null) {
                return null;
            }
            // Adds the SDK job callback, raises the callback count and starts the callback
            // manager, in that order, on the queue's manager thread.
            CallbackManager callbackManager = jobManager.managerThread.callbackManager;
            callbackManager.callbacks.add(new JobCallback());
            callbackManager.callbackCount.incrementAndGet();
            callbackManager.start();
        }
        return jobManager;
    }

    /**
     * Builds a queue that keeps between 1 and 3 consumers, each kept alive 45 seconds when idle.
     * Any throwable, including a null context, is swallowed and gives null, and every caller
     * checks for that.
     */
    public static JobManager createJobManager(Context applicationContext) {
        try {
            JobManager jobQueue;
            Context context = applicationContext.getApplicationContext();
            Pattern idPattern = Pattern.compile("^([A-Za-z]|[0-9]|_|-)+$");
            com.garrevo.android.jobqueue.config.JobManagerConfig configuration = new com.garrevo.android.jobqueue.config.JobManagerConfig(null);
            configuration.appContext = context.getApplicationContext();
            configuration.consumerKeepAlive = 45;
            configuration.maxConsumerCount = 3;
            configuration.minConsumerCount = 1;
            // Fills in the default queue factory, network helper and timer whenever the config
            // left them null.
            if (configuration.queueFactory == null) {
                configuration.queueFactory = new DefaultQueueFactory();
            }
            if (configuration.networkUtil == null) {
                configuration.networkUtil = new com.garrevo.android.jobqueue.network.NetworkUtilImpl(configuration.appContext);
            }
            if (configuration.timer == null) {
                configuration.timer = new com.garrevo.android.jobqueue.timer.SystemTimer();
            }
            jobQueue = new JobManager(configuration);
            return jobQueue;
        } catch (Throwable throwable) {
            // the queue could not be created
        }
        return null;
    }

    @SafeVarargs
    public static void sendSdkLog(LogLevel level, String type, Pair<Object, Object>... sendSdkLogExtraProperties) {
        // This check must come before isLogEnabled, which would otherwise dereference a null
        // instance.
        if (Preferences.instance == null) {
            return;
        }
        if (!Preferences.instance.isLogEnabled()) {
            return;
        }
        JobManager jobQueue = getJobManager(Garrevo.applicationContext);
        if (jobQueue == null) {
            return;
        }
        String stackTrace = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", Preferences.instance.getDeviceId());
            jsonObject.put("appKey", Preferences.instance.getAppKey());
            jsonObject.put("sdkVersionNumber", 88);
            jsonObject.put("sdkVersion", "4.1.0");
            jsonObject.put("googlePlayService", getGooglePlayServicesVersion(Garrevo.applicationContext));
            jsonObject.put("advertiseId", Preferences.instance.getAdvertiseId());
            // Joining with "" turns a null result into the text "null", so the key stays in the
            // JSON; a put with a null value would remove it instead.
            jsonObject.put("deviceModel", "" + getDeviceInfo(Garrevo.applicationContext, "MODEL"));
            jsonObject.put("deviceAndroidSDKVersion", "" + getDeviceInfo(Garrevo.applicationContext, "ANDROID_VERSION"));
            jsonObject.put("deviceAndroidAPILevel", "" + getDeviceInfo(Garrevo.applicationContext, "ANDROID"));
            jsonObject.put("deviceLang", "" + getDeviceInfo(Garrevo.applicationContext, "LANGUAGE"));
            jsonObject.put("deviceNetwork", "" + getDeviceInfo(Garrevo.applicationContext, "NETWORK_CLASS"));
            jsonObject.put("devicePackage", "" + getDeviceInfo(Garrevo.applicationContext, "PACKAGE_NAME"));
            jsonObject.put("deviceBrand", "" + getDeviceInfo(Garrevo.applicationContext, "BRAND"));
            jsonObject.put("deviceOperator", "" + getDeviceInfo(Garrevo.applicationContext, "NETWORK_OPERATOR_NAME"));
            jsonObject.put("packageName", "" + Garrevo.applicationContext.getPackageName());
            // The varargs array is null only when a caller passes an explicit null array.
            if (sendSdkLogExtraProperties != null) {
                for (Pair<Object, Object> property : sendSdkLogExtraProperties) {
                    jsonObject.put(String.valueOf(property.first), property.second);
                }
            }

            stackTrace = jsonObject.toString();
        } catch (Exception ignored) {

        }

        // The job is queued even when building the JSON failed; it then carries the empty string
        // set above.
        jobQueue.addJob(new me.garrevo.android.sdk.core.log.LogJob(level.value, type, stackTrace));
    }


    /**
     * For these two keys only, a Throwable value is replaced by its message or by its full
     * stack-trace text; createLogPair("ExceptionMessage", new IOException("x")) gives
     * ("ExceptionMessage", "x"). Other keys keep their value, and a null key throws.
     */
    public static Pair<Object, Object> createLogPair(Object key, Object value) {
        if (key.equals("ExceptionMessage")) {
            if (value instanceof Throwable) {
                value = ((Throwable) value).getMessage();
            }
        }
        if (key.equals("ExceptionStackTrace")) {
            if (value instanceof Throwable) {
                value = Log.getStackTraceString((Throwable) value);
            }
        }

        return new Pair<>(key, value);
    }


    /**
     * Queues a task job with the given tag and id, and does nothing when no queue can be created.
     */
    public static void addTaskJob(Context context, String jobTag, int jobId) {
        JobManager jobQueue = getJobManager(context);
        if (jobQueue == null) {
            return;
        }
        jobQueue.addJob(new me.garrevo.android.sdk.core.job.TaskJob(jobTag, jobId));
    }


    /**
     * Returns the installed Google Play services version code, or a sentinel: 0 when a class is
     * missing, -1 when the package is not installed and -2 for any other failure.
     */
    public static int getGooglePlayServicesVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return pInfo.versionCode;
        } catch (NoClassDefFoundError e) {
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            //Google Play not installed
            return -1;
        } catch (Throwable e) {
            return -2;
        }
    }


	/*
        Get device info by its key name; unknown keys give null.
		 */

    public static Object getDeviceInfo(Context c, String p) {
        // The result type depends on the key: Integer for DPI, screen sizes, API level and
        // ADVERTISE_SDK_VERSION, Float for DISPLAY_DENSITY, and String for most others. Unknown
        // keys, DEVICE_ID and TELEPHONY_CELL_LOCATION give null, and a null key throws from the
        // switch.
        Object dtype_object = null;
        // Display metrics and configuration are read on every call, even for keys that use
        // neither.
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        Configuration cfg = c.getResources().getConfiguration();
        switch (p) {
            case "NETWORK_CLASS":
                // Starts from "" so that a network type not listed below, such as 20, stays empty;
                // exceptions, for example a missing telephony service, also give "".
                try {
                    TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                    dtype_object = "";
                    int networkType = tm.getNetworkType();
                    // Type 0 means the telephony type is unknown, so the active connection is
                    // checked instead: Wi-Fi is type 1, WiMAX is type 6, and any other type is
                    // reported as "unknown".
                    if (networkType == 0) {
                        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
                        if (activeNetwork == null || !activeNetwork.isAvailable() || !activeNetwork.isConnected()) {
                            dtype_object = "not_connected";
                            // This break leaves the outer key switch, so "not_connected" is
                            // returned straight away.
                            break;
                        }
                        int type = activeNetwork.getType();
                        if (type == 1) {
                            dtype_object = "wifi";
                        } else if (type != 6) {
                            dtype_object = "unknown";
                        } else {
                            dtype_object = "wimax";
                        }
                    } else {
                        // Codes follow the platform's TelephonyManager numbering; for example 13
                        // maps to "4G" and 8 maps to "3G".
                        switch (networkType) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                dtype_object = "2G";
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                dtype_object = "3G";
                                break;
                            case 13:
                                dtype_object = "4G";
                                break;
                        }
                    }
                } catch (Exception e) {
                    dtype_object = "";
                }
                break;
            case "ADVERTISE_SDK_VERSION":
                // A fixed Integer 1, sent as chesVersion by getDeviceParams.
                dtype_object = 1;
                break;
            case "DISPLAY":
                dtype_object = Build.DISPLAY;
                break;
            case "DPI":
            // Both keys return the same Integer density dpi.
            case "DISPLAY_DENSITY_DPI":
                dtype_object = dm.densityDpi;
                break;
            case "LIBRARY_NAME":
                dtype_object = "Android";
                break;
            case "MODEL":
                dtype_object = Build.MODEL;
                break;
            case "ANDROID":
                dtype_object = android.os.Build.VERSION.SDK_INT;
                break;
            case "ANDROID_VERSION":
                // Joining with "" turns a null release string into "null".
                dtype_object = "" + android.os.Build.VERSION.RELEASE;
                break;
            case "LANGUAGE":
                dtype_object = Locale.getDefault().getLanguage();
                break;
            case "DISPLAY_HEIGHT_PIXELS":
                dtype_object = dm.heightPixels;
                break;
            case "BOARD":
                dtype_object = Build.BOARD;
                break;
            case "BOOTLDR":
                dtype_object = Build.BOOTLOADER;
                break;
            case "BRAND":
                dtype_object = Build.BRAND;
                break;
            case "CPU_ABI":
                dtype_object = Build.CPU_ABI;
                break;
            case "CPU_ABI2":
                dtype_object = Build.CPU_ABI2;
                break;
            case "DEVICE":
                dtype_object = Build.DEVICE;
                break;
            case "FINGERPRINT":
                dtype_object = Build.FINGERPRINT;
                break;
            case "HOST":
                dtype_object = Build.HOST;
                break;
            case "ID":
                dtype_object = Build.ID;
                break;
            case "MANUFACTURER":
                dtype_object = Build.MANUFACTURER;
                break;
            case "PRODUCT":
                dtype_object = Build.PRODUCT;
                break;
            case "TAGS":
                dtype_object = Build.TAGS;
                break;
            case "TIME_ENGINEER_BUILD":
                dtype_object = String.valueOf(Build.TIME);
                break;
            case "TYPE":
                dtype_object = Build.TYPE;
                break;
            case "USER":
                dtype_object = Build.USER;
                break;
            case "HARDWARE":
                dtype_object = Build.HARDWARE;
                break;
            case "RADIO": {
                int sdkLevel = Build.VERSION.SDK_INT;
                dtype_object = Build.getRadioVersion();
                break;
            }
            case "SERIAL":
                dtype_object = Build.SERIAL;
                break;
            case "SCREEN_ORIENTATION":
                // Every orientation other than portrait, including undefined, is reported as
                // "landscape".
                dtype_object = (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) ? "portrait" : "landscape";
                break;
            case "PACKAGE_NAME":
                dtype_object = c.getPackageName();
                break;
            case "DEVICE_ID":
                // This key, like TELEPHONY_CELL_LOCATION, always gives null;
                // TELEPHONY_DEVICE_SOFTWARE_VERSION and TELEPHONY_SIM_SERIAL always give "".
                dtype_object = null;
                break;
            case "ANDROID_ID":
                dtype_object = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
                break;
            case "DISPLAY_DENSITY":
                dtype_object = dm.density;
                break;
            case "DISPLAY_SCALED_DENSITY":
                // Scaled density, xdpi and ydpi come back as strings, unlike DISPLAY_DENSITY,
                // which stays a Float.
                dtype_object = String.valueOf(dm.scaledDensity);
                break;
            case "DISPLAY_WIDTH_PIXELS":
                dtype_object = dm.widthPixels;
                break;
            case "DISPLAY_X_DPI":
                dtype_object = String.valueOf(dm.xdpi);
                break;
            case "DISPLAY_Y_DPI":
                dtype_object = String.valueOf(dm.ydpi);
                break;
            case "TIME":
                // Double.toString uses exponent form for values this large, so 1234567890123 ms
                // becomes "1.234567890123E12".
                dtype_object = Double.toString(System.currentTimeMillis());
                break;
            case "NETWORK_OPERATOR":
                // Unlike NETWORK_CLASS, the telephony cases from here on have no try, so an
                // exception from the service reaches the caller.
                dtype_object = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
                break;
            case "NETWORK_OPERATOR_NAME":
                dtype_object = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
                break;
            case "DATA_CONNECTIVITY":
                // Gives "1" only when the data state is connected; every other state gives "0".
                dtype_object = (((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDataState() == TelephonyManager.DATA_CONNECTED) ? "1" : "0";
                break;
            case "TELEPHONY_CALL_STATE":
                dtype_object = String.valueOf(((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getCallState());
                break;
            case "TELEPHONY_CELL_LOCATION":
                dtype_object = null;
                break;
            case "TELEPHONY_PHONE_TYPE":
                dtype_object = String.valueOf(((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType());
                break;
            case "TELEPHONY_DEVICE_SOFTWARE_VERSION":
                dtype_object = "";
                break;
            case "TELEPHONY_NETWORK_OPERATOR":
                TelephonyManager tel = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                // String.valueOf turns a null operator into the text "null".
                dtype_object = String.valueOf(tel.getNetworkOperator());
                break;
            case "TELEPHONY_NETWORK_OPERATOR_NAME":
                TelephonyManager tel1 = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                dtype_object = String.valueOf(tel1.getNetworkOperatorName());
                break;
            case "TELEPHONY_SIM_SERIAL":
                dtype_object = "";
                break;
            case "TELEPHONY_SIM_OPERATOR":
                TelephonyManager tel2 = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                dtype_object = String.valueOf(tel2.getSimOperator());
                break;
            case "TELEPHONY_SIM_OPERATOR_NAME":
                TelephonyManager tel3 = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                dtype_object = String.valueOf(tel3.getSimOperatorName());
                break;
            case "TELEPHONY_COUNTRY_ISO":
                TelephonyManager tel4 = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                dtype_object = String.valueOf(tel4.getNetworkCountryIso());
                break;
        }
        return dtype_object;
    }

    /**
     * The package manager is fetched before the try, so a null context throws, while a null name
     * returns false. Any lookup failure, such as an unknown package, gives false.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        if (packagename == null)
            return false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Generate a Version 4 UUID.
     */
    public static String generateUuid() {
        // Gives 36 characters, 32 hex digits in five groups separated by hyphens.
        return UUID.randomUUID().toString();
    }


    /**
     * Checks the permission for this app's own package; any exception counts as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Runs under the AppConfig class lock, and the network manager is reset whenever the new key
     * differs from the saved one, including when nothing is saved yet. A null newAppKey throws.
     */
    public static void resetIfAppKeyChanged(String newAppKey) {
        synchronized (me.garrevo.android.sdk.core.config.AppConfig.class) {
            String appKey = Preferences.instance.getSavedAppKey();
            if (!newAppKey.equals(appKey)) {
                me.garrevo.android.sdk.core.network.NetworkManager.getInstance().reset();
            }
        }
    }

    /**
     * A null array gives null rather than an empty array. Entries that cannot become a long are
     * stored as 0, so [1,"x",3] gives {1,0,3}.
     */
    public static long[] toLongArray(JSONArray jsonArray) {
        long[] array = null;
        if (jsonArray != null) {
            int length = jsonArray.length();
            array = new long[length];
            for (int i = 0; i < length; i++) {
                long lParsed = jsonArray.optLong(i, 0);
                array[i] = lParsed;
            }
        }
        return array;
    }


    /**
     * Every value is stored as a string by joining it with "", so the int 5 becomes "5" and a null
     * value becomes "null".
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                jsonObject.put(key, bundle.get(key) + "");
            } catch (JSONException ignored) {
            }
        }
        return jsonObject;
    }

    /**
     * Unlike sendSdkLog, deviceId here is the ANDROID_ID setting and not the id saved in
     * Preferences. If Preferences.instance is null, the exception is swallowed and the object
     * holds only params and deviceId.
     */
    public static JSONObject getDeviceParams(Context context, String paramString) {

        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("params", paramString);
            paramsObj.put("deviceId", getDeviceInfo(context, "ANDROID_ID"));
            paramsObj.put("appKey", Preferences.instance.getAppKey());
            // No "" is joined here, so chesVersion stays the Integer 1 while the other device
            // fields are strings.
            paramsObj.put("chesVersion", getDeviceInfo(context, "ADVERTISE_SDK_VERSION"));
            paramsObj.put("deviceScreenWidth", getDeviceInfo(context, "DISPLAY_WIDTH_PIXELS") + "");
            paramsObj.put("deviceScreenHeight", getDeviceInfo(context, "DISPLAY_HEIGHT_PIXELS") + "");
            paramsObj.put("deviceDpi", getDeviceInfo(context, "DPI") + "");
            paramsObj.put("deviceModel", getDeviceInfo(context, "MODEL") + "");
            paramsObj.put("deviceAndroidSDKVersion", getDeviceInfo(context, "ANDROID_VERSION") + "");
            paramsObj.put("deviceAndroidAPILevel", getDeviceInfo(context, "ANDROID") + "");
            paramsObj.put("deviceLang", getDeviceInfo(context, "LANGUAGE") + "");
            paramsObj.put("deviceOrientation", getDeviceInfo(context, "SCREEN_ORIENTATION") + "");
            paramsObj.put("deviceNetwork", getDeviceInfo(context, "NETWORK_CLASS") + "");
            paramsObj.put("devicePackage", getDeviceInfo(context, "PACKAGE_NAME") + "");
            paramsObj.put("deviceDisplayDensity", getDeviceInfo(context, "DISPLAY_DENSITY") + "");
            paramsObj.put("deviceBrand", getDeviceInfo(context, "BRAND") + "");
            paramsObj.put("deviceOperator", getDeviceInfo(context, "NETWORK_OPERATOR_NAME") + "");
            paramsObj.put("packageName", context.getPackageName() + "");
            paramsObj.toString();
        } catch (Exception ignored) {
        }

        return paramsObj;
    }


    /**
     * Each call passes a new counter starting at 1, so each factory numbers its own threads
     * independently.
     */
    public static final ThreadFactory getNamedThreadFactory(final String tag) {
        AtomicLong counter = new AtomicLong(1);
        return new NamedThreadFactory(tag, counter);
    }

    /**
     * Each call registers another JVM shutdown hook, which gives the executor 2 seconds to finish;
     * the hook thread's name includes the tag.
     */
    public static final void addDelayedShutdownHook(final String tag, final ExecutorService executorService) {
        Runtime.getRuntime().addShutdownHook(
                new Thread(new ExecutorShutdownHook(tag, executorService, 2L, TimeUnit.SECONDS),
                        "Crashlytics Shutdown Hook for " + tag));
    }

    /**
     * timestamp is in seconds, like currentTimeSeconds. With a server time of 1000, a device time
     * of 1300 and a timeFrame of 120, the difference of 300 is more than 120, so an update is
     * requested. A difference exactly equal to timeFrame does not trigger one, and both values are
     * saved either way.
     */
    public static void syncServerTime(long timestamp, long timeFrame) {
        // a clock difference beyond the allowed frame triggers a refresh
        if (Math.abs(timestamp - currentTimeSeconds()) > timeFrame)
        {
            try {
                me.garrevo.android.sdk.core.sync.ConfigSync.requestUpdate();
            } catch (Exception ignored) {

            }
        }
        Preferences.instance.setTimestamp(timestamp);
        Preferences.instance.setTimeFrame(timeFrame);
    }

    public static long currentTimeSeconds() {
        // Integer division drops the milliseconds, so 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Same creation path as getJobManager but returns nothing; both share the class lock, so
     * whichever runs first creates the queue.
     */
    public static synchronized void initJobManager(Context applicationContext) {
        if (jobManager == null) {
            jobManager = createJobManager(applicationContext);
            if (jobManager == null) {
                return;
            }
            CallbackManager callbackManager = jobManager.managerThread.callbackManager;
            callbackManager.callbacks.add(new JobCallback());
            callbackManager.callbackCount.incrementAndGet();
            callbackManager.start();
        }
    }

    /**
     * Runs on the shared thread pool, so tasks can run at the same time instead of one after
     * another. An AsyncTask can be executed only once; a second call throws IllegalStateException.
     */
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        if (task == null) {
            throw new IllegalArgumentException("task can not be null");
        }

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

        return task;
    }

    /**
     * Returns true on every API level, so isReady depends only on its other checks.
     */
    public static boolean isSupported() {
        int sdkLevel = Build.VERSION.SDK_INT;
        return true;
    }


    /**
     * Sets a repeating alarm that broadcasts to the receiver, after cancelling any earlier one
     * with the same request id. Intervals under 30 seconds are extended by 30 seconds.
     *
     * @param context    Context for getting Applications AlarmService and setting Alarm
     * @param cls        Receiver class for receiving the defined event.
     * @param requestId  Request code of the pending intent.
     * @param delay      Repeat interval in milliseconds; the first alarm fires this plus 20 seconds from now.
     */
    public static void setRepeatingAlarm(Context context, Class<? extends BroadcastReceiver> cls, int requestId, Long delay) {
        try {
            String _data = "updateReceiver is called: with interval -->" + delay;
            // intervals under 30 sec. are extended by 30 sec.
            long MIN_INTERVAL = 30 * 1000;
            long TOLERANCE = 20 * 1000;
            // Unboxing a null delay throws, and the catch below then sets no alarm. For example,
            // 10000 ms becomes a 40000 ms interval that first fires 60000 ms from now, while 60000
            // ms stays unchanged and first fires after 80000 ms.
            if (delay < MIN_INTERVAL)
                delay += MIN_INTERVAL;
            // Cancelling first removes any earlier alarm for the same receiver and request id
            // before the new schedule is set.
            cancelAlarm(context, cls, requestId);
            Intent intent = new Intent(context, cls);

            /***Get the Alarm service from the system***/
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // The same receiver and request id yield the same pending intent, and
            // FLAG_UPDATE_CURRENT refreshes it; FLAG_IMMUTABLE satisfies newer platforms that
            // require an explicit mutability flag.
            PendingIntent pendingAlarm = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            long rtc = delay + TOLERANCE + System.currentTimeMillis();

            if (alarmManager != null) {
                // From API 19 on, inexact repeating lets the system batch wakeups; older versions
                // repeat at exact times.
                if (android.os.Build.VERSION.SDK_INT >= 19) {
                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, rtc, delay, pendingAlarm);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, rtc, delay, pendingAlarm);
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Cancels the alarm set for the receiver with the given request id.
     */
    public static void cancelAlarm(Context context, Class<? extends BroadcastReceiver> cls, int requestId) {
        // Cancelling only works when the intent matches the one used to set the alarm: the same
        // receiver class and request id, with extras ignored.
        try {
	/***Get the Alarm service from the system***/
            Intent intent = new Intent(context, cls);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // FLAG_CANCEL_CURRENT drops the existing pending intent, and cancel then removes any
            // alarm that matches it.
            PendingIntent pendingAlarm = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            if (alarmManager != null) {
                alarmManager.cancel(pendingAlarm);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets a one-shot wakeup alarm at the absolute wall-clock time systemClockTry, in epoch
     * milliseconds, for AlarmReceiver. A later call with the same id replaces both the extras and
     * the alarm, and nothing here catches exceptions.
     */
    public static void schedulePush(Context context, String data, long systemClockTry, String adsType, int id) {
        String _data = " data : " + data;

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("advScheduledPush", true);
        alarmIntent.putExtra("data", data);
        alarmIntent.putExtra("adsType", adsType);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (am != null) {
            am.set(AlarmManager.RTC_WAKEUP, systemClockTry, pendingIntent);
        }
    }

    /**
     * True only when the data holds a non-empty "hash" equal to sha256Base64 of the fixed text
     * "ads"; a missing hash gives false.
     */
    public static boolean isAdsPush(RemoteMessage remoteMessage) {
        Map<String,String> data = remoteMessage.getData();
        Bundle bundle = jsonToBundle(new JSONObject(data));

        boolean result = false;
        try {
            String hash = bundle.getString("hash");
            if (!TextUtils.isEmpty(hash)) {
                String msg = sha256Base64("ads");
                result = msg.equals(hash);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Both id and hash must be non-empty, and hash must equal sha256Base64(id + appKey); an id of
     * "42" is checked against the hash of "42" followed by the app key. A missing Preferences
     * instance throws inside the try and gives false.
     */
    public static boolean isTrackedPush(RemoteMessage remoteMessage) {
        Map<String,String> data = remoteMessage.getData();

        Bundle bundle = jsonToBundle(new JSONObject(data));

        boolean result = false;
        try {
            String trackId = bundle.getString("id");
            String hash = bundle.getString("hash");
            if (trackId != null && !"".equals(trackId) && hash != null && !"".equals(hash)) {
                String msg = sha256Base64(trackId + Preferences.instance.getAppKey());
                result = msg.equals(hash);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Picks a handler by the type string, "6", "3", "4", "7", "8" or "10"; any other value, null
     * included, falls back to a notification handler with the flag set to true, while "7" uses it
     * with false. Every throwable is swallowed.
     */
    public static void handlePush(Context context, String messageType, Bundle intent) {
        try {
            PushHandler handler;
            if ("6".equals(messageType)) {
                handler = new me.garrevo.android.sdk.core.push.handlers.PushType6Handler(context, intent);
            } else if ("3".equals(messageType)) {
                handler = new PushType3Handler(context, intent);
            } else if ("4".equals(messageType)) {
                handler = new PushType4Handler(context, intent);
            } else if ("7".equals(messageType)) {
                handler = new NotificationPushHandler(context, intent, false);
            } else if ("8".equals(messageType)) {
                handler = new me.garrevo.android.sdk.core.push.handlers.PushType8Handler(context, intent);
            } else if ("10".equals(messageType)) {
                handler = new me.garrevo.android.sdk.core.push.handlers.PushType10Handler(context, intent);
            } else {
                handler = new NotificationPushHandler(context, intent, true);
            }

            // prepare must run before handle.
            handler.prepare();
            handler.handle();

            // The context and data references are cleared only after handle returns normally; a
            // throw skips this step.
            handler.context = null;
            handler.data = null;

        } catch (Throwable e) {
        }
    }

    /**
     * A null list is ignored. "location" items are skipped, "c" controls the Wi-Fi listener,
     * "retryPolicy" sets the retry settings, and any other key has no effect.
     */
    public static void applyConfigItems(Context context, List<ConfigItem> configItems) {
        if (configItems == null) return;
        WeakReference<Context> cReference = new WeakReference<>(context);
        Iterator configItemsIterator = configItems.iterator();
        HashMap<String, String[]> productInfo = new HashMap<>();
        while (configItemsIterator.hasNext()) {
            try {
                ConfigItem configItem = (ConfigItem) configItemsIterator.next();
                if ("location".equals(configItem.key)) continue;
                else if ("c".equals(configItem.key)) {
                    try {
                        me.garrevo.android.sdk.core.job.WifiListenerScheduler jobManager;

                        jobManager = new me.garrevo.android.sdk.core.job.WifiListenerScheduler(context);
                        // Status 0 cancels the listener, and any other status schedules it; both
                        // the interval and the status are saved either way.
                        if (configItem.status == 0)
                            jobManager.cancel();
                        else
                            jobManager.schedule();

                        long interval = configItem.getInterval();
                        // Each value is committed on its own, and commit writes synchronously.
                        Preferences.instance.editor.putLong("LISTENER_WIFI_INTRV", interval).commit();
                        int status = configItem.status;
                        Preferences.instance.editor.putInt("LISTENER_WIFI_STATUS", status).commit();

                    } catch (Throwable e_Wifi) {
                        // A Wi-Fi failure is logged as a WARN of type "5" with its message and
                        // stack trace, and the loop moves on to the next item.
                        sendSdkLog(LogLevel.WARN, "5",
                                createLogPair("ExceptionMessage", e_Wifi),
                                createLogPair("ExceptionStackTrace", e_Wifi));

                    }
                } else{
                    if ("retryPolicy".equals(configItem.key)) {
                        // Status 0 only turns retry off and leaves the saved interval, count and
                        // timestamp as they were.
                        if (configItem.status == 0) {
                            Preferences.instance.setRetryEnabled(false);
                        } else {
                            Preferences.instance.setRetryEnabled(true);
                            Preferences.instance.setRetryInterval(configItem.getInterval());
                            Preferences.instance.setRetryCount(configItem.count);
                            Preferences.instance.setTimestamp(configItem.timestamp);
                        }
                    }
                }
            } catch (Throwable e2) {
                // a failing item does not stop the others
            }
        }

    }

    /**
     * Gives 0 for 2xx and 4xx codes and 1 for everything else, including 3xx, 5xx and codes
     * outside 200 to 499; 404 gives 0, while 503 and 0 give 1.
     */
    public static int getRetryFlag(int httpCode) {
        if (httpCode >= 200 && httpCode <= 299) {
            return 0;
        } else if (httpCode >= 300 && httpCode <= 399) {
            return 1;
        } else if (httpCode >= 400 && httpCode <= 499) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Tells whether a request with this method carries a body.
     * @param method
     * @return false if method is GET or HEAD, true otherwise
     */
    public static boolean permitsRequestBody(String method) {
        // The comparison is case-sensitive, so "get" counts as having a body; a null method
        // throws.
        return !method.equals("GET")
                && !method.equals("HEAD");
    }

    /**
     * Only "click" and "dialogEvents" map to URLs; "click" adds the suffix "click" to the events
     * base URL, and any other event gives "".
     */
    public static String getEventUrl(String event) {
        if ("click".equals(event)) {
            return me.garrevo.android.sdk.advertise.Endpoints.eventsUrl + "click";
        } else if ("dialogEvents".equals(event)) {
            return me.garrevo.android.sdk.advertise.Endpoints.dialogEventsUrl;
        }
        return "";
    }

    /**
     * Preferences.instance is used directly, and only JSONException is caught, so a null instance
     * throws to the caller. A null options value leaves that key out, because put with null
     * removes it.
     */
    public static void sendDialogEvent(String eventName, Context context, JSONObject options) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appKey", Preferences.instance.getAppKey());
            jsonObject.put("deviceId", Preferences.instance.getDeviceId());
            jsonObject.put("eventType", eventName);
            jsonObject.put("options", options);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JobManager jobQueue = getJobManager(context);
        if (jobQueue == null) {
            return;
        }
        // Does nothing when no queue can be created; otherwise the payload is queued as an event
        // job for the dialog-events URL.
        jobQueue.addJob(new me.garrevo.android.sdk.advertise.jobs.EventJob(getEventUrl("dialogEvents"), jsonObject.toString()));
    }

    /**
     * wrap around <code>Handler.post</code> to post <code>Runnable</code> to the main thread
     *
     * @param r the job to run on the main thread
     */
    public static void runOnUiThread(Runnable r) {
        // A new main-looper Handler is made on each call, and the runnable runs later even when
        // the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(r);
    }
    
    /**
     * Returns its argument unchanged, so it can be used inline.
     */
    public static <T> T checkNotNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    public static String requestPath(HttpUrl url) {
        String result = url.encodedPath();

        String queryString = url.encodedQuery();
        if (queryString != null) {
            result += "?" + queryString;
        }
        return result;
    }

    /**
     * Each frame becomes [file, class, method, line], with null names replaced by "", for example
     * ["Foo.java","a.Foo","run",42]. A null throwable gives an empty array.
     */
    public static JSONArray stackTraceToJson(Throwable e) {
        JSONArray jsonArray = new JSONArray();
        if (e != null) {
            try {
                StackTraceElement[] stackTraces = e.getStackTrace();
                for (StackTraceElement ste : stackTraces) {
                    if (ste != null) {
                        JSONArray ja = new JSONArray();
                        ja.put((ste.getFileName() != null) ? ste.getFileName() : "");
                        ja.put((ste.getClassName() != null) ? ste.getClassName() : "");
                        ja.put((ste.getMethodName() != null) ? ste.getMethodName() : "");
                        // The platform's special line values are passed through unchanged: -1 when
                        // the line is unknown and -2 for native frames.
                        ja.put(ste.getLineNumber());
                        jsonArray.put(ja);
                    }
                }
            }
            catch (Exception e2) {
            }
        }

        return jsonArray;
    }

    /**
     * True when the method carries the JavascriptInterface annotation at run time.
     */
    public static boolean isJavascriptInterface(Method method) {
        int sdkLevel = Build.VERSION.SDK_INT;

        // Runtime solution to detect if a method is a valid javascript interface
        Annotation[] annotations = method.getAnnotations();
        if (annotations == null) {
            return false;
        }

        for (Annotation annotation : annotations) {
            if (annotation instanceof JavascriptInterface) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks up callId, then the method name, then a hash of the runtime argument classes with
     * WebViewCallback appended, so registered methods must take the callback as their last
     * parameter. A miss at any level throws NoSuchMethodException, and a null argument element
     * throws from getClass.
     */
    public static Method findMethod(String callId, String invocationKey, Object[] args) throws NoSuchMethodException {
        if (!bridgeMethods.containsKey(callId)) {
            throw new NoSuchMethodException();
        }

        final HashMap<String, HashMap<Integer, Method>> methodsMap =
                (HashMap<String, HashMap<Integer, Method>>) bridgeMethods.get(callId);

        if (!methodsMap.containsKey(invocationKey)) {
            throw new NoSuchMethodException();
        }

        final HashMap<Integer, Method> invocation =
                methodsMap.get(invocationKey);

        // Null args still give one slot, which holds only the callback class.
        Class[] signature = args == null ? new Class[1] : new Class[args.length + 1];
        if(args != null) {
            for (int i = 0; i < args.length; i++) {
                signature[i] = args[i].getClass();
            }
        }

        signature[signature.length - 1] = WebViewCallback.class;

        // Class keeps identity hashing, so the hash is stable only within the current process and
        // the registry must be built there; args of ("a", 5) hash the array [String, Integer,
        // WebViewCallback].
        int hashCode = Arrays.deepHashCode(signature);

        if (!invocation.containsKey(hashCode)) {
            throw new NoSuchMethodException();
        }

        return invocation.get(hashCode);
    }

    /**
     * Appends the callback after the args: {"a"} with cb gives {"a", cb}, null args with cb give
     * {cb}, a null callback gives a same-length copy, and both null give null.
     */
    public static Object[] appendCallback(Object[] args, WebViewCallback callback) {
        Object[] result;
        if (args == null) {
            if (callback == null)
                return null;

            result = new Object[1];
        }
        else {
            result = new Object[args.length + (callback != null ? 1 : 0)];
        }

        if (args != null) {
            System.arraycopy(args, 0, result, 0, args.length);
        }

        if (callback != null) {
            result[result.length - 1] = callback;
        }

        return result;
    }

    /**
     * Each failure is reported through the callback before it is rethrown: METHOD_NOT_FOUND for a
     * failed lookup and INVOCATION_FAILED, with the message, for a failed call. A null callback
     * throws NullPointerException on either of those paths.
     */
    public static void invokeMethod(String callId, String invocationKey, Object[] args, WebViewCallback callback) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, JSONException {
        Method lookup = null;

        try {
            lookup = findMethod(callId, invocationKey, args);
        } catch (NoSuchMethodException e) {
            callback.error(com.unity3d.services.core.webview.bridge.WebViewBridgeError.METHOD_NOT_FOUND, callId, invocationKey, args);
            throw e;
        }

        try {
            // The null receiver means registered methods must be static; an instance method would
            // make invoke throw a NullPointerException, which this catch does not handle.
            lookup.invoke(null, appendCallback(args, callback));
        } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
            callback.error(com.unity3d.services.core.webview.bridge.WebViewBridgeError.INVOCATION_FAILED, callId, invocationKey, args, e.getMessage());
            throw e;
        }
    }

    /**
     * Gives 0 for null or unparseable text, so "abc" and "0" look the same; " 5" also gives 0,
     * because parseLong does not trim, while "-7" gives -7.
     */
    public static long parseLong(String str) {
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (NumberFormatException | NullPointerException e) {
            // Ignored
        }
        return result;
    }


    /**
     * The checks run in order: a null activity, then readiness, then initialization. Because
     * readiness already requires initialization, an initialized but unready placement gets
     * SHOW_ERROR. A ready placement saves the activity and starts a ShowRunnable on a new thread.
     */
    public static void show(Activity activity, String placementId) {
        UnityAdsError errorCode;
        String errorMsg;
        if(activity == null) {
            errorCode = UnityAdsError.INVALID_ARGUMENT;
            errorMsg = "Activity must not be null";
        } else if(isReady(placementId)) {
            com.unity3d.services.core.log.DeviceLog.info("Unity Ads opening new ad unit for placement " + placementId);
            com.unity3d.services.core.properties.ClientProperties.setActivity(activity);
            Thread t = new Thread(new com.unity3d.services.ads.ShowRunnable(activity, placementId));
            t.start();
            return;
        } else if(!isInitialized()) {
            errorCode = UnityAdsError.NOT_INITIALIZED;
            errorMsg = "Unity Ads is not initialized";
        } else {
            errorCode = UnityAdsError.SHOW_ERROR;
            errorMsg = "Placement \"" + placementId + "\" is not ready";
        }

        handleShowError(placementId, errorCode, errorMsg);
    }

    public static boolean isReady(String placementId) {
        // The && chain is the whole ternary condition; when any part fails, the else branch
        // compares NOT_AVAILABLE with READY, which is always false. A placement missing from the
        // map therefore gives false.
        return isSupported() && isInitialized() && placementId != null && placementStates != null && placementStates.containsKey(placementId)?placementStates.get(placementId) == PlacementState.READY:PlacementState.NOT_AVAILABLE == PlacementState.READY;
    }
    public static boolean isInitialized() {
        return com.unity3d.services.UnityServices.isInitialized();
    }

    /**
     * Logs the prefixed message, then posts an ErrorNotifier carrying the code, message and
     * placement id to the main thread, so notice arrives asynchronously.
     */
    public static void handleShowError(String placementId, UnityAdsError errorCode, String errorMsg) {
        String msg = "Unity Ads show failed: " + errorMsg;
        com.unity3d.services.core.log.DeviceLog.error(msg);
        runOnUiThread(new com.unity3d.services.ads.ErrorNotifier(errorCode, msg, placementId));
    }

    /**
     * The load module is built only once, on first use, with a new load bridge and the shared
     * initialization notification center, which is created too if it is absent; later calls reuse
     * the module.
     */
    public static void load(String placementId) {
        if(com.unity3d.services.ads.load.LoadModule.instance == null) {
            com.unity3d.services.ads.load.LoadBridge loadBridge = new com.unity3d.services.ads.load.LoadBridge();
            if (com.unity3d.services.core.configuration.InitializationNotificationCenter.instance == null) {
                com.unity3d.services.core.configuration.InitializationNotificationCenter.instance = new com.unity3d.services.core.configuration.InitializationNotificationCenter();
            }
            com.unity3d.services.ads.load.LoadModule.instance = new com.unity3d.services.ads.load.LoadModule(loadBridge, com.unity3d.services.core.configuration.InitializationNotificationCenter.instance);
        }

        com.unity3d.services.ads.load.LoadModule.instance.load(placementId);
    }


}
