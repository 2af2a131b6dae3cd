/*
 * Stand-in for Unity's ClientProperties: a the application context, b the Application, c the game
 * id (a() gives it); the activity and banner position setters keep nothing, as nothing is shown.
 */
package com.unity3d.services.core.properties;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class a {
    public static Context a;
    public static Application b;
    public static String c;

    public static String a() {
        return c;
    }

    public static void a(Activity activity) {
    }

    public static void a(com.unity3d.services.banners.view.a position) {
    }
}
