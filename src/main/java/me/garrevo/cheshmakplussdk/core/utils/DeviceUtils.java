package me.garrevo.cheshmakplussdk.core.utils;

import android.os.Environment;

/**
 * Device check of GarrevoPlus.with: ads run only on a device with enough free storage.
 */
public final class DeviceUtils {
    public static boolean isDeviceSupported = true;

    /**
     * Free space on the shared storage, in kilobytes.
     */
    public static long getAvailableSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace() / 1024L;
    }
}
