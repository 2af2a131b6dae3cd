/*
 * Closes the rating dialog without saving anything: it hides the soft keyboard for the feedback
 * field, then dismisses the dialog. RateSubmitListener reuses this as its final step.
 */
package com.telvetec.proxygram;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public class RateDiscardListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText feedback;
    public final AlertDialog dialog;

    public RateDiscardListener(MainActivity activity, EditText feedback, AlertDialog dialog) {
        this.activity = activity;
        this.feedback = feedback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(feedback);
        dialog.dismiss();
    }
}
