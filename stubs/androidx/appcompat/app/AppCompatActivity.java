/*
 * Stand-in for AndroidX AppCompatActivity: the app's activities need nothing beyond a plain Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
