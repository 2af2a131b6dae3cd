/*
 * Base WebView for ad content. Each constructor stores the ad object, listener, host and banner
 * flag, then runs initWebView. That method makes the view hidden, transparent and parent-filling,
 * enables JavaScript and DOM storage, and exposes a WebViewHandler to page scripts under the name
 * Garrevo. The handler is built from the fields as they stand at that moment, so they must be
 * assigned before initWebView runs. resizeToScreen can later size the view to the display of its
 * Activity context.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AdWebView extends WebView {
    /**
     * Main-thread handler created at the end of initWebView; it is null before that.
     */
    public Handler handler;
    public Object adObject;
    public Boolean isBanner;
    public AdComponent host;
    public AdEventListener eventListener;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi"})
    public final void initWebView() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        this.setBackgroundColor(Color.TRANSPARENT);
        // Existing layout params are reused and stretched to fill the parent; otherwise new
        // fill-parent params are created.
        if (layoutParams == null) {
            layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        this.setLayoutParams(layoutParams);
        this.setPadding(0, 0, 0, 0);
        // Starts GONE, so it takes no space until it is made visible.
        this.setVisibility(GONE);
        this.getSettings().setSupportZoom(false);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.setFocusable(false);
        // The handler receives the field values as they are now, so later changes to adObject,
        // eventListener, host or isBanner do not reach it. In the attribute constructor, host is
        // still null at this point.
        this.addJavascriptInterface(new WebViewHandler(this.getContext(), this, this.adObject, this.eventListener, this.host, this.isBanner), "Garrevo");
        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setUseWideViewPort(true);
        this.setWebChromeClient(new WebChromeClient());

        // Web contents debugging is turned on only when the app is flagged debuggable. The call is
        // static, so it applies to every WebView in the process. It exists from KitKat onward,
        // hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((this.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        this.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void resizeToScreen() {
        // Requires the view's context to be an Activity; any other Context throws
        // ClassCastException here.
        Activity activity = (Activity) this.getContext();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the point with the display size in pixels, so a 1080x1920 display gives
        // params of width 1080 and height 1920.
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams == null) {
            layoutParams =
                    new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
            // Minimum sizes are set only when params already existed; freshly created params get
            // none.
            this.setMinimumHeight(height);
            this.setMinimumWidth(width);
        }
        this.setLayoutParams(layoutParams);
    }

    /**
     * Creates a new AdWebView.
     *
     * @param context the Context
     * @param attrs   the AttributeSet with configuration values
     */
    public AdWebView(Context context, AttributeSet attrs, Object adObject, AdEventListener eventListener, Boolean isBanner) {
        // Style 0 means no default style attribute is applied.
        super(context, attrs, 0);

        this.adObject = adObject;
        this.eventListener = eventListener;
        this.isBanner = isBanner;

        this.initWebView();
    }

    /**
     * Variant for creating the view in code. It also takes the host, which the handler's close
     * method uses to dismiss a dialog.
     */
    public AdWebView(Context context, Object adObject, AdEventListener eventListener, AdComponent host, Boolean isBanner) {
        super(context, null, 0);
        this.adObject = adObject;
        this.eventListener = eventListener;
        this.host = host;
        this.isBanner = isBanner;

        this.initWebView();
    }
}
