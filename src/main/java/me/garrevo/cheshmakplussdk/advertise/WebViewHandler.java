/*
 * Bridge object that AdWebView exposes to ad page scripts as Garrevo. Its JavascriptInterface
 * methods let the page query device state, show a text dialog, report clicks, loads and failures,
 * log events, start an intent, fire parallel URL requests or close its host dialog. Results reach
 * Java code through eventListener under the source name chsh. Load notices also go to adObject
 * when it is an interstitial callback or a banner with a callback. The shorter constructors leave
 * host and isBanner null, and the first also leaves eventListener and adObject null; the methods
 * check for this before use.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Iterator;

import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.network.JsonArrayHolder;
import me.garrevo.cheshmakplussdk.core.network.BatchRequestTask;
import me.garrevo.cheshmakplussdk.eventlib.EventLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewHandler implements AdInterface {
    public Context context;
    public Object adObject;
    public AdEventListener eventListener;
    public AdComponent host;
    public Boolean isBanner;

    @Override
    @JavascriptInterface
    public boolean isLandscape() {
        // Reads the orientation from the application context's configuration.
        return context.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    @JavascriptInterface
    public boolean isPackageInstalled(String packageName) {
        // Presence is tested by looking up package info; NameNotFoundException means the package
        // is not found.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    @JavascriptInterface
    public int getGarrevoVersion() {
        return AdHelper.getGarrevoVersion();
    }

    @Override
    @JavascriptInterface
    public int getGarrevoPlusVersion() {
        return GarrevoPlus.getGarrevoPlusVersionNumber();
    }

    @Override
    @JavascriptInterface
    public String getCarrierName() {
        // Any failure, such as a missing telephony service, yields an empty string.
        String carrierName = "";
        try {
            TelephonyManager manager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            carrierName = manager.getNetworkOperatorName();
        } catch (Exception e) {

        }
        return carrierName;
    }

    @Override
    @JavascriptInterface
    public void alert(String message) {
        // Shows the message in an untitled dialog. The text sits in a scroll view inside a layout
        // with 30 px padding, so long messages can scroll.
        Dialog dialog = new Dialog(this.context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeParam);
        relativeLayout.setPadding(30, 30, 30, 30);

        ScrollView scrollView = new ScrollView(this.context);

        TextView tv = new TextView(this.context);
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParam.addRule(RelativeLayout.CENTER_VERTICAL);
        tv.setLayoutParams(textParam);

        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        tv.setText(message);

        scrollView.addView(tv);

        relativeLayout.addView(scrollView);

        dialog.setContentView(relativeLayout);

        dialog.show();
    }

    @Override
    @JavascriptInterface
    public void clicked(String data) {
        // Click data must be a JSON object string; malformed input is only logged. Nothing happens
        // without a listener.
        if (this.eventListener != null) {
            try {
                JSONObject jsonData = new JSONObject(data);
                eventListener.onAdClick("chsh", jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @JavascriptInterface
    public void action(String data) {
        try {
            JSONObject jsonData = new JSONObject(data);
            // Only the intent type is handled; any other type is ignored.
            String type = jsonData.optString("type", "");
            JSONObject info = jsonData.optJSONObject("data");
            switch (type) {
                case "intent":
                    if (info != null) {
                        String action = info.optString("name", "");
                        String packageName = info.optString("pkg", "");
                        String intentData = info.optString("uri", "");
                        JSONObject intentExtras = info.optJSONObject("extras");
                        // Example: type intent with data name android.intent.action.VIEW and a uri
                        // builds a VIEW intent for that URI. A pkg value restricts which app
                        // receives it. An empty name does nothing.
                        if (!action.isEmpty()) {
                            Intent intent = null;
                            if (!intentData.isEmpty()) {
                                intent = new Intent(action, Uri.parse(intentData));
                            } else {
                                intent = new Intent(action);
                            }
                            if (!packageName.isEmpty()) {
                                intent.setPackage(packageName);
                            }
                            // Every intent gets the BROWSABLE category.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            if (intentExtras != null) {
                                Iterator<?> keys = intentExtras.keys();
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    try {
                                        // Extras are added as strings, and getString converts
                                        // non-string values. A key whose lookup fails is logged
                                        // and skipped.
                                        intent.putExtra(key, intentExtras.getString(key));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            context.startActivity(intent);
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void sendEvent(String eventName, String data) {

        // A null payload is dropped; anything else must parse as a JSON object.
        if (data == null) {
            return;
        }

        try {
            JSONObject jsonData = new JSONObject(data);
            // The slot tag is bn only when isBanner is TRUE, and in otherwise, including when it
            // is null.
            EventLogger.instance.sendEvent(eventName, "chsh", Boolean.TRUE.equals(this.isBanner) ? "bn" : "in", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void close() {
        try {
            // host must be a DialogHolder; any other type throws ClassCastException, which the
            // catch swallows. Dismissal is posted to the holder's activity UI thread because
            // bridge calls arrive on a WebView background thread.
            if (this.host != null) {
                DialogHolder holder = (DialogHolder) this.host;
                holder.activity.runOnUiThread(new DialogDismissTask(holder));
            }
        } catch (Exception e) {

        }
    }

    @Override
    @JavascriptInterface
    public void loadInParallel(String data) {
        if (data == null) {
            return;
        }
        try {
            // Each array entry gets its own BatchRequestTask, holding the shared holder and its
            // index, run asynchronously. For example, three entries start three tasks with indexes
            // 0, 1 and 2.
            JSONArray urls = new JSONArray(data);
            JsonArrayHolder batchCalls = new JsonArrayHolder(urls);
            try {
                for (int i = 0; i < batchCalls.array.length(); i++) {
                    AdHelper.executeAsync(new BatchRequestTask(batchCalls, i), new Void[0]);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void onAdLoaded(String data) {
        if (this.adObject != null) {
            // Both checks run, so an object that is both kinds receives both notices.
            if (this.adObject instanceof InterstitialCallback) {
                ((InterstitialCallback) this.adObject).onAdLoaded();
            }

            if (this.adObject instanceof GarrevoBannerAd && ((GarrevoBannerAd) this.adObject).getBannerCallback() != null) {
                ((GarrevoBannerAd) this.adObject).getBannerCallback().onAdLoaded();
            }

        }

        if (this.eventListener != null) {
            try {
                // adObject is notified before the data is parsed, so a malformed payload still
                // reaches it but not the listener.
                JSONObject jsonData = new JSONObject(data);
                eventListener.onAdLoaded("chsh", jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @JavascriptInterface
    public void onAdFailedToLoad() {

        if (this.eventListener != null) {
            // The page passes no details; the listener always gets the same fixed message.
            this.eventListener.onAdError("chsh", "webView onAdFailedToLoad");
        }
    }

    public WebViewHandler(Context context, Activity activity) {
        this.context = context;
    }

    public WebViewHandler(Context context, View containerView, Object adObject, AdEventListener eventListener) {
        this.context = context;
        this.adObject = adObject;
        this.eventListener = eventListener;
    }

    public WebViewHandler(Context context, View containerView, Object adObject, AdEventListener eventListener, AdComponent host, Boolean isBanner) {
        this.context = context;
        this.adObject = adObject;
        this.eventListener = eventListener;
        this.host = host;
        this.isBanner = isBanner;
    }
}
