/*
 * Stand-in for Unity's SdkProperties: debugMode, and getCacheDirectory() the working cache
 * directory (the application's cache directory) or null.
 */
package com.unity3d.services.core.properties;

import java.io.File;

public class SdkProperties {
    public static boolean debugMode;

    public static File getCacheDirectory() {
        return ClientProperties.applicationContext == null ? null : ClientProperties.applicationContext.getCacheDir();
    }
}
