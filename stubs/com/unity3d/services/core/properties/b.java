/*
 * Stand-in for Unity's SdkProperties: d the debug mode, a() the working cache directory (the
 * application's cache directory) or null.
 */
package com.unity3d.services.core.properties;

import java.io.File;

public class b {
    public static boolean d;

    public static File a() {
        return a.a == null ? null : a.a.getCacheDir();
    }
}
