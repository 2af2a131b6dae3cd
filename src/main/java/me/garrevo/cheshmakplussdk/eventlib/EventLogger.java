/*
 * Builds ad events and stores them for later sending. logEvent wraps a type, network, ad type, the
 * current time in milliseconds and a data object into one JSON object. It inserts that object's
 * text as a row through EventDatabase, then starts a DeviceIdRequestTask with the context that
 * init saved. init must run before any event is logged, because it sets the shared context, base
 * URL and app version, and the preferences that SettingsStore reads.
 */
package me.garrevo.cheshmakplussdk.eventlib;

import android.content.Context;
import android.util.Pair;

import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.eventlib.core.common.SettingsStore;
import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;
import me.garrevo.cheshmakplussdk.eventlib.core.task.DeviceIdRequestTask;

/**
 * Entry of the event library. An event is stored in the event table, then DeviceIdRequestTask
 * decides whether the stored events are sent now.
 */
public final class EventLogger {

  public static final EventLogger instance = new EventLogger();
  public static Context context;
  public static String baseUrl;
  public static int appVersion;

  /**
   * Each constant carries its lowercase name string; for example, Show carries "show". logEvent
   * takes that string, not the constant.
   */
  public enum eventTypes {
    Show("show"), Click("click"), latency("latency");

    public final String name;

    eventTypes(String name) {
      this.name = name;
    }
  }

  public static void init(Context context, String baseUrl) {
    EventLogger.context = context;
    EventLogger.baseUrl = baseUrl;
    appVersion = GarrevoPlus.appVersion;
    SettingsStore.preferences = context.getSharedPreferences("garrevo_events", Context.MODE_PRIVATE);
  }

  /**
   * A pair whose first is not a String stops the loop with a ClassCastException. The pairs put
   * before it stay, and the event is still logged. A later pair with the same key overwrites the
   * earlier one.
   */
  public final void logEvent(String type, String network, String adType, Pair... data) {
    JSONObject json = new JSONObject();
    try {
      for (Pair pair : data) {
        json.put((String) pair.first, pair.second);
      }
    } catch (Exception ignored) {
    }
    logEvent(type, network, adType, json);
  }

  /**
   * Any failure from building the JSON, the insert or the task is swallowed, so the caller never
   * sees an error and the event may be missing.
   */
  public final void logEvent(String type, String network, String adType, JSONObject data) {
    try {
      JSONObject event = new JSONObject();
      event.put("type", type);
      event.put("network", network);
      event.put("adType", adType);
      event.put("time", System.currentTimeMillis());
      event.put("data", data);
      EventDatabase.insertEvent(event.toString());
      // The row is inserted first, so it is already stored when the task starts; one task is
      // started for each event.
      new DeviceIdRequestTask(context).execute();
    } catch (Exception e) {
    }
  }

  /**
   * An event named by the ad page (WebViewHandler.sendEvent).
   */
  public final void sendEvent(String name, String network, String adType, JSONObject data) {
    logEvent(name, network, adType, data);
  }
}
