/*
 * Forwards a dialog cancel to the InterstitialCallback's onAdClosed, doing nothing when the
 * callback is null; the owner controller argument is not stored.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public InterstitialCallback callback;

    public DialogCancelListener(final AdDialogController owner, InterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.callback != null) {
            this.callback.onAdClosed();
        }
    }
}
