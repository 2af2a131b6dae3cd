/*
 * The result of sending stored events: success, or failure with an error text.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.network;

public interface RequestCallback {
  void onSendSuccess();

  void onSendError(String error);
}
