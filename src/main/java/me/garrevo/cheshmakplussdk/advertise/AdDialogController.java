/*
 * Prepares Garrevo interstitial and banner ads. showInterstitial checks, in order, that the app is
 * in the foreground, that the Garrevo SDK class is present and that GarrevoCore has advertising
 * enabled, and reports the first failed check to the listener under source "chsh". When all checks
 * pass, it builds a fullscreen AlertDialog that holds an InterstitialWebView. readBannerSize has
 * to run before showBanner, because it sets the bannerSizeValid flag that showBanner tests. The
 * dialog, web view and close handler sit in public fields, and the controller passes itself to
 * DialogHolder and DialogCancelListener.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import me.garrevo.cheshmakplussdk.R;
import me.garrevo.cheshmakplussdk.core.GarrevoCore;

public final class AdDialogController {

    public AlertDialog dialog;
    /**
     * Holds the dialog that the most recent createDialog call replaced; the shown code does not
     * dismiss it.
     */
    public AlertDialog previousDialog;
    public BannerLoader bannerView;
    public InterstitialWebView webView;
    /**
     * Starts true, so a banner with no banner_size attribute counts as valid.
     */
    public Boolean bannerSizeValid = true;
    public AdComponent closeHandler;
    public AdEventListener listener;
    /**
     * Set back to false by every createDialog call, before the new dialog exists.
     */
    public boolean isReady = false;

    public final void showInterstitial(final Activity activity,
                                       final InterstitialCallback chesPlusInterstitialCallback,
                                       final AdEventListener adEventListener) {

        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable()) {
            // When both conditions hold, the message reports the background state.
            final String message = AdHelper.isAppInBackground() ? "app in background"
                    : "Garrevo not available";
            if (adEventListener != null) {
                adEventListener.onAdError("chsh", message);
            }
            return;
        }
        GarrevoCore csh = GarrevoCore.getInstance(activity);
        if (!csh.isAdvertiseEnabled()) {
            if (adEventListener != null) {
                adEventListener.onAdError("chsh", "Advertise not enable");
            }
            return;
        }
        // The listener is stored only after every check passes, so a rejected call keeps the
        // previous listener.
        this.listener = adEventListener;
        this.createDialog(activity, chesPlusInterstitialCallback, adEventListener);
    }

    public final void readBannerSize(AttributeSet attributeSet, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.GarrevoBannerAd);
        String size = typedArray.getString(R.styleable.GarrevoBannerAd_banner_size);
        typedArray.recycle();
        // Only a non-empty value changes the flag, so an absent or empty attribute keeps the
        // earlier value. For example, "0" sets it true and "1" sets it false.
        if (size != null && !size.equals("")) {
            this.bannerSizeValid = size.equals("0");
        }
    }

    public final void showBanner(
            AttributeSet attributeSet,
            GarrevoBannerAd garrevoBannerAd,
            AdEventListener adEventListener,
            Activity activity) {

        if (AdHelper.isAppInBackground() || !AdHelper.isGarrevoAvailable() || !bannerSizeValid) {
            // The message follows a fixed priority: background, then banner size, then SDK. An app
            // in the background with an invalid size reports "app in background".
            final String message = AdHelper.isAppInBackground() ? "app in background" :
                    !bannerSizeValid ? "banner size not valid" :
                            "Garrevo not available";
            if (adEventListener != null) {
                adEventListener.onAdError("chsh", message);
            }
            return;
        }

        // The new loader goes into bannerView; BannerViewAttacher later reads that field when it
        // adds the banner to a container.
        this.bannerView = new BannerLoader(activity, attributeSet,
                garrevoBannerAd, adEventListener);
        garrevoBannerAd.removeAllViews();
    }

    public final void createDialog(Activity activity,
                                   InterstitialCallback callback,
                                   AdEventListener adListener) {

        // The close handler is made first because the web view's constructor takes it.
        closeHandler = new DialogHolder(this, activity);
        webView = new InterstitialWebView(activity, callback, adListener, closeHandler);
        isReady = false;
        // The old dialog is moved to previousDialog before the field is overwritten; on the first
        // call there is nothing to keep.
        if (dialog != null) {
            previousDialog = dialog;
        }
        dialog = new AlertDialog.Builder(activity
                , android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen
        ).create();
        dialog.setOnCancelListener(new DialogCancelListener(this, callback));
        // Zero spacing on all sides lets the web view fill the fullscreen dialog.
        dialog.setView(webView, 0, 0, 0, 0);
    }
}
