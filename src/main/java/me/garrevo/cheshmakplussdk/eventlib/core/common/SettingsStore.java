/*
 * Reads and writes the event library's settings and send state in one SharedPreferences object,
 * which must be assigned before any method runs; each getter falls back to a default when its key
 * is absent. The static getters read server-given values, while the single instance tracks
 * sending: the flag, the last send time, pending ids and counts, retries and the remote device-id
 * request. Setters write with apply, so the new value is visible in memory at once and is written
 * to disk in the background.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.common;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import me.garrevo.cheshmakplussdk.core.GarrevoCore;

/**
 * The event library's settings and send state, kept in its preferences (set by EventLogger.init).
 * Times are in seconds, the send interval and the timeout in milliseconds.
 */
public final class SettingsStore {

  public static final SettingsStore instance = new SettingsStore();
  public static SharedPreferences preferences;

  /**
   * These four fields keep Java defaults until their load method runs; for example, getTimeout
   * returns 0 before loadTimeout.
   */
  public int timeout;
  public String customDeviceId;
  public String testDeviceId;
  public String appKey;

  public static String getDeviceId() {
    return preferences.getString("DEVICE_ID", null);
  }

  /** The app key comes from the SDK's config, where GarrevoCore keeps it. */
  public static String getAppKey() {
    return GarrevoCore.SdkSettings.getAppKey();
  }

  public static String getCi() {
    return preferences.getString("CI", null);
  }

  /**
   * Unlike getPendingEventIds, this returns the preferences' own set, which Android says must not
   * be modified.
   */
  public static Set<String> getRetryResponseCodes() {
    return preferences.getStringSet("RETRY_RESPONSE_CODES", new HashSet<String>());
  }

  /**
   * Requests whose URL contains this (the device-id request) go without the extra headers.
   */
  public static String getApiUrl() {
    return preferences.getString("API_URL", "getGarrevoID");
  }

  public static String getApiKey() {
    return preferences.getString("API_KEY", null);
  }

  public final boolean isSending() {
    return preferences.getBoolean("SENDING", false);
  }

  public final void setSending(boolean sending) {
    preferences.edit().putBoolean("SENDING", sending).apply();
  }

  public final long getLastSendTime() {
    return preferences.getLong("LAST_SEND_TIME", 0L);
  }

  public final void setLastSendTime(long time) {
    preferences.edit().putLong("LAST_SEND_TIME", time).apply();
  }

  /**
   * The default 1800000 ms is 30 minutes.
   */
  public final long getSendInterval() {
    return preferences.getLong("SEND_INTERVAL", 1800000L);
  }

  public final int getMinEventCount() {
    return preferences.getInt("MIN_EVENT_COUNT", 10);
  }

  public final void setPendingEventCount(int count) {
    preferences.edit().putInt("PENDING_EVENT_COUNT", count).apply();
  }

  /**
   * Returns a copy, so callers may change it freely; changes are stored only through
   * setPendingEventIds, which copies again so the stored set is never changed in place.
   */
  public final Set<String> getPendingEventIds() {
    return new HashSet<>(preferences.getStringSet("PENDING_EVENT_IDS", new HashSet<String>()));
  }

  public final void setPendingEventIds(Set<String> ids) {
    preferences.edit().putStringSet("PENDING_EVENT_IDS", new HashSet<>(ids)).apply();
  }

  public final long getLastSentEventId() {
    return preferences.getLong("LAST_SENT_EVENT_ID", 0L);
  }

  public final void setLastSentEventId(long id) {
    preferences.edit().putLong("LAST_SENT_EVENT_ID", id).apply();
  }

  public final void setRetryCount(int count) {
    preferences.edit().putInt("RETRY_COUNT", count).apply();
  }

  public final void setRetryTime(long time) {
    preferences.edit().putLong("RETRY_TIME", time).apply();
  }

  /**
   * True once setDeviceId has stored a non-null id; storing null removes the key, and this becomes
   * false again.
   */
  public final boolean hasDeviceId() {
    return getDeviceId() != null;
  }

  public final void setDeviceId(String deviceId) {
    preferences.edit().putString("DEVICE_ID", deviceId).apply();
  }

  public final boolean isDeviceIdRequestEnabled() {
    return preferences.getBoolean("DEVICE_ID_REQUEST_ENABLED", true);
  }

  public final boolean isRemoteDeviceIdRequested() {
    return preferences.getBoolean("REMOTE_DEVICE_ID_REQUESTED", false);
  }

  public final void setRemoteDeviceIdRequested(boolean requested) {
    preferences.edit().putBoolean("REMOTE_DEVICE_ID_REQUESTED", requested).apply();
  }

  public final long getRemoteRequestTime() {
    return preferences.getLong("REMOTE_REQUEST_TIME", 0L);
  }

  public final void setRemoteRequestTime(long time) {
    preferences.edit().putLong("REMOTE_REQUEST_TIME", time).apply();
  }

  public final String getRemoteDeviceId() {
    return preferences.getString("REMOTE_DEVICE_ID", null);
  }

  /**
   * The default is 20000 ms, which is 20 seconds.
   */
  public final void loadTimeout() {
    timeout = preferences.getInt("TIMEOUT", 20000);
  }

  public final int getTimeout() {
    return timeout;
  }

  public final void loadCustomDeviceId() {
    customDeviceId = preferences.getString("CUSTOM_DEVICE_ID", null);
  }

  public final void loadTestDeviceId() {
    testDeviceId = preferences.getString("TEST_DEVICE_ID", null);
  }

  /**
   * Reads the key from GarrevoCore's settings, not from these preferences.
   */
  public final void loadAppKey() {
    appKey = getAppKey();
  }
}
