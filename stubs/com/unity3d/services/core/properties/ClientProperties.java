/*
 * Stand-in for Unity's ClientProperties: the application context, the Application and the game id;
 * the activity and banner position setters keep nothing, as nothing is shown.
 */
package com.unity3d.services.core.properties;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.unity3d.services.banners.view.BannerPosition;

public class ClientProperties {
    public static Context applicationContext;
    public static Application application;
    public static String gameId;

    public static String getGameId() {
        return gameId;
    }

    public static void setActivity(Activity activity) {
    }

    public static void setBannerDefaultPosition(BannerPosition position) {
    }
}
