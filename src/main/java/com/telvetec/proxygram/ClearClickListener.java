package com.telvetec.proxygram;

import android.view.View;

/**
 * Try again: drops the rows loaded so far and starts loading from the first page.
 */
public class ClearClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ClearClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.proxyList.clear();
        activity.initContent();
    }
}
