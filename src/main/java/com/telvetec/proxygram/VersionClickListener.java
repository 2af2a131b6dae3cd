/*
 * Any click shows a toast with the version name from MainActivity.getAppVersionName, computed anew
 * on each click.
 */
package com.telvetec.proxygram;

import android.view.View;

/**
 * Tapping the app name shows the installed version.
 */
public class VersionClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public VersionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showToast(MainActivity.getAppVersionName(activity));
    }
}
