package me.garrevo.cheshmakplussdk.core;

/**
 * An ad that reloads its network waterfall when RefreshAds asks it to.
 */
public interface RefreshCallback {
    void onRefresh();
}
