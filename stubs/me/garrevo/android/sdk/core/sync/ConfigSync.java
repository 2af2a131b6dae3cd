/*
 * Stand-in for the vendor's config sync; the vendor's config server can't be had, so an update
 * request fetches nothing.
 */
package me.garrevo.android.sdk.core.sync;

public class ConfigSync {

    public static void requestUpdate() {
    }
}
