package com.telvetec.proxygram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Offers the newer version. The texts are the pushed title, message, acceptText and declineText
 * in prefs "prefs"; accept opens the update URL, decline only closes. The theme is an
 * android.app.AlertDialog theme.
 */
public class UpdateDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String updateUrl;

    public UpdateDialog(Activity activity, String updateUrl, int theme) {
        super(activity, theme);
        this.activity = activity;
        this.updateUrl = updateUrl;
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        setTitle(prefs.getString("title", activity.getString(R.string.update_title)));
        setMessage(prefs.getString("message", activity.getString(R.string.update_message)));
        setButton(BUTTON_POSITIVE, prefs.getString("acceptText", activity.getString(R.string.update)), this);
        setButton(BUTTON_NEGATIVE, prefs.getString("declineText", activity.getString(R.string.later)), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
    }
}
