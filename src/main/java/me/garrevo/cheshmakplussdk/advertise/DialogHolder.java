/*
 * Pairs an AdDialogController with an Activity; DialogDismissTask reaches the controller's dialog
 * through this holder.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;

public final class DialogHolder implements AdComponent {
    public Activity activity;

    public final AdDialogController owner;

    public DialogHolder(AdDialogController owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
}
