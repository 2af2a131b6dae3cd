/*
 * Touch listener that stops drag gestures from reaching the view; any action other than a move
 * returns false, so the view still handles it.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.view.MotionEvent;
import android.view.View;

public final class MoveTouchFilter implements View.OnTouchListener {
    public MoveTouchFilter() {
    }

    // Consumes move events (ACTION_MOVE) only
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }
}
