/*
 * Switches the rating dialog between its store-rating and feedback layouts when a smiley is
 * picked. It relabels both buttons to match and moves keyboard focus accordingly.
 */
package com.telvetec.proxygram;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hsalf.smilerating.SmileRating;

/**
 * A good or great smiley asks for a rating in the store; a lower one asks for feedback. Either
 * choice shows the buttons.
 */
public class SmileRatingListener implements SmileRating.OnSmileySelectionListener {
    public final MainActivity activity;
    public final LinearLayout rateLayout;
    public final RelativeLayout buttonsLayout;
    public final LinearLayout feedbackLayout;
    public final Button okButton;
    public final Button noButton;
    public final EditText feedback;

    public SmileRatingListener(MainActivity activity, LinearLayout rateLayout, RelativeLayout buttonsLayout, LinearLayout feedbackLayout, Button okButton, Button noButton, EditText feedback) {
        this.activity = activity;
        this.rateLayout = rateLayout;
        this.buttonsLayout = buttonsLayout;
        this.feedbackLayout = feedbackLayout;
        this.okButton = okButton;
        this.noButton = noButton;
        this.feedback = feedback;
    }

    @Override
    public void onSmileySelected(int smiley, boolean reselected) {
        // GOOD and GREAT count as good; a lower pick such as OKAY takes the feedback path.
        boolean good = smiley >= SmileRating.GOOD;
        rateLayout.setVisibility(good ? View.VISIBLE : View.GONE);
        feedbackLayout.setVisibility(good ? View.GONE : View.VISIBLE);
        // Shown on every pick, including a reselection, since reselected is never read.
        buttonsLayout.setVisibility(View.VISIBLE);
        // Labels are read through the resources of activity.localContext.
        okButton.setText(activity.localContext.getResources().getString(good ? R.string.rate : R.string.send));
        noButton.setText(activity.localContext.getResources().getString(good ? R.string.later : R.string.discard));
        // A good pick hides the keyboard, while a low pick focuses the field so feedback can be
        // typed at once.
        if (good) {
            activity.hideKeyboard(feedback);
        } else {
            feedback.requestFocus();
        }
    }
}
