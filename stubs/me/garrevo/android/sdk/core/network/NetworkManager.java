/*
 * Stand-in for the vendor's network manager; it holds no session here, so reset() has nothing to
 * clear.
 */
package me.garrevo.android.sdk.core.network;

public class NetworkManager {
    public static final NetworkManager instance = new NetworkManager();

    public static NetworkManager getInstance() {
        return instance;
    }

    public void reset() {
    }
}
