package com.telvetec.proxygram;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

/**
 * Submit of the rating dialog: a shown feedback field is reported like the app's other events,
 * otherwise the store page opens. Either way the rating is saved as done, then the dialog closes as
 * on discard.
 */
public class RateSubmitListener extends RateDiscardListener {

    public RateSubmitListener(MainActivity activity, EditText feedback, AlertDialog dialog) {
        super(activity, feedback, dialog);
    }

    @Override
    public void onClick(View v) {
        activity.rated = true;
        activity.sharedDb.edit().putBoolean("rated", true).apply();
        try {
            if (feedback.isShown()) {
                CustomEvent event = new CustomEvent("feedback");
                event.putCustomAttribute("message", feedback.getText().toString());
                Answers.getInstance().logCustom(event);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onClick(v);
    }
}
