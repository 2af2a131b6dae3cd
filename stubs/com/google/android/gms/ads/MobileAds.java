/*
 * Stand-in for Google Mobile Ads' MobileAds: only the marker class the SDK looks up by name to
 * tell whether AdMob is present.
 */
package com.google.android.gms.ads;

public class MobileAds {
}
