/*
 * Declares the calls an ad page can make. These are queries about orientation, installed packages,
 * SDK versions and carrier, and reports of clicks, actions, events, load results and closing.
 */
package me.garrevo.cheshmakplussdk.advertise;

/**
 * The bridge an ad page calls as "Garrevo" (WebViewHandler).
 */
public interface AdInterface {
    boolean isLandscape();

    boolean isPackageInstalled(String packageName);

    int getGarrevoVersion();

    int getGarrevoPlusVersion();

    String getCarrierName();

    void alert(String message);

    void clicked(String data);

    void action(String data);

    void sendEvent(String eventName, String data);

    void close();

    void loadInParallel(String data);

    void onAdLoaded(String data);

    void onAdFailedToLoad();
}
