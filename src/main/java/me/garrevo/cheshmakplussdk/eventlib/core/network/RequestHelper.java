package me.garrevo.cheshmakplussdk.eventlib.core.network;

public final class RequestHelper {
  public static final RequestHelper instance = new RequestHelper();

  public static RequestHelper getInstance() {
    return instance;
  }
}
