package me.garrevo.cheshmakplussdk.eventlib.core.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceIdUtils {

  /**
   * Made locally: from the Android ID when it is usable (15 or more characters, not the one shared
   * by many devices), else a random one.
   */
  public static String getDeviceId(Context context) {
    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    if (androidId != null && androidId.length() >= 15 && !androidId.equals("9774d56d682e549c")) {
      return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }
    return UUID.randomUUID().toString();
  }
}
