/*
 * Opens the settings dialog on any click by calling the activity's showSettingsDialog; the view is
 * ignored.
 */
package com.telvetec.proxygram;

import android.view.View;

public class SettingsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSettingsDialog();
    }
}
