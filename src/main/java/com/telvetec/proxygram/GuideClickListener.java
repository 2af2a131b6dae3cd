/*
 * Opens the guide dialog on any click through the activity's showGuideDialog; the clicked view is
 * ignored.
 */
package com.telvetec.proxygram;

import android.view.View;

public class GuideClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public GuideClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showGuideDialog();
    }
}
