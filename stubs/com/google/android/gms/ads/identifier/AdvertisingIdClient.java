/*
 * Stand-in for Google Play services' AdvertisingIdClient: only the marker class the SDK looks up by
 * name before using Chartboost.
 */
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
}
