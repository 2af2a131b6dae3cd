package me.garrevo.cheshmakplussdk.advertise;

/**
 * Gets the ad server's answer for an ad web view: the response text, or the request's error.
 */
public interface ResponseReceiver {
    void loadContent(String content);

    void onError(Exception ex);
}
