/*
 * Forwards HTTP results to a ResponseReceiver held only through a WeakReference, so a pending
 * request does not keep the receiver alive. Once the receiver has been collected, results are
 * dropped. Both success and failure bodies go to loadContent, and exceptions go to onError.
 * putDeviceInfo is a separate static helper that fills a request body with device fields from
 * AdHelper, the core's app key, the test mode flag and the package name.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.content.Context;

import java.lang.ref.WeakReference;

import me.garrevo.cheshmakplussdk.core.GarrevoCore;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.network.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkResponseListener implements HttpRequest.NetworkCallback {

    public WeakReference<ResponseReceiver> listenerRef;

    public NetworkResponseListener(WeakReference<ResponseReceiver> listenerRef) {
        this.listenerRef = listenerRef;
    }

    @Override
    public void onSuccess(String mResponse) {
        ResponseReceiver responseReceiver = this.listenerRef.get();
        if (responseReceiver != null) {
            responseReceiver.loadContent(mResponse);
        }
    }

    @Override
    public void onError(Exception exception) {
        ResponseReceiver responseReceiver = this.listenerRef.get();
        if (responseReceiver != null) {
            responseReceiver.onError(exception);
        }
    }

    @Override
    public void onFailure(String response) {
        // The failure body reaches loadContent the same way a success body does, so the receiver
        // gets no separate signal for it.
        ResponseReceiver responseReceiver = this.listenerRef.get();
        if (responseReceiver != null) {
            responseReceiver.loadContent(response);
        }
    }

    /**
     * Each device value is joined to an empty string so it is stored as a string, and a null
     * object becomes "null". testMode is stored as "true" or "false". GarrevoCore.instance must
     * exist to supply the app key. A JSONException from put reaches the caller and leaves the keys
     * added before it in jsonBody.
     */
    public static void putDeviceInfo(Context context, JSONObject jsonBody) throws JSONException {

        jsonBody.put("deviceId", "" + AdHelper.getDeviceInfo(context, "ANDROID_ID"));
        jsonBody.put("deviceScreenWidth", "" + AdHelper.getDeviceInfo(context, "DISPLAY_WIDTH_PIXELS"));
        jsonBody.put("deviceScreenHeight", "" + AdHelper.getDeviceInfo(context, "DISPLAY_HEIGHT_PIXELS"));
        jsonBody.put("deviceDpi", "" + AdHelper.getDeviceInfo(context, "DPI"));
        jsonBody.put("deviceModel", "" + AdHelper.getDeviceInfo(context, "MODEL"));
        jsonBody.put("deviceAndroidSDKVersion", "" + AdHelper.getDeviceInfo(context, "ANDROID_VERSION"));
        jsonBody.put("deviceAndroidAPILevel", "" + AdHelper.getDeviceInfo(context, "ANDROID"));
        jsonBody.put("deviceLang", "" + AdHelper.getDeviceInfo(context, "LANGUAGE"));
        jsonBody.put("deviceOrientation", "" + AdHelper.getDeviceInfo(context, "SCREEN_ORIENTATION"));
        jsonBody.put("deviceNetwork", "" + AdHelper.getDeviceInfo(context, "NETWORK_CLASS"));
        jsonBody.put("devicePackage", "" + AdHelper.getDeviceInfo(context, "PACKAGE_NAME"));
        jsonBody.put("deviceDisplayDensity", "" + AdHelper.getDeviceInfo(context, "DISPLAY_DENSITY"));
        jsonBody.put("deviceBrand", "" + AdHelper.getDeviceInfo(context, "BRAND"));
        jsonBody.put("deviceOperator", "" + AdHelper.getDeviceInfo(context, "NETWORK_OPERATOR_NAME"));
        jsonBody.put("appKey", GarrevoCore.instance.getAppKey());
        jsonBody.put("sdkVersionNumber", "" + AdHelper.getDeviceInfo(context, "CHES_SDK_VERSION"));
        jsonBody.put("plusVersionNumber", "" + AdHelper.getDeviceInfo(context, "CHES_PLUS_SDK_VERSION"));
        jsonBody.put("testMode", Boolean.toString(GarrevoPlus.isTestMode()));

        jsonBody.put("packageName", "" + context.getPackageName());


    }

}
