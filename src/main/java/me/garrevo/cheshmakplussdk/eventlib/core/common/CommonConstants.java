package me.garrevo.cheshmakplussdk.eventlib.core.common;

/**
 * First entries of the "messages" the events server answers with on an error.
 */
public final class CommonConstants {
  public static final String REMOVE_FROM_EVENT_DB_STR = "REMOVE_FROM_EVENT_DB";
  public static final String ONLY_DEVICE_ID_NOT_EXIST_STR = "ONLY_DEVICE_ID_NOT_EXIST";
  public static final String DEVICE_ID_NOT_EXIST_STR = "DEVICE_ID_NOT_EXIST";
}
