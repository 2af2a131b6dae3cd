/*
 * Stand-in for Lottie's LottieAnimationView: an ImageView that shows the raw resource it is given
 * (here the app's raw animations are still PNG images), so play, loop and cancel have nothing to run.
 */
package com.airbnb.lottie;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(int rawRes) {
        setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(rawRes)));
    }

    public void cancelAnimation() {
    }

    public void loop(boolean loop) {
    }

    public void playAnimation() {
    }
}
