/*
 * Stand-in for Unity Ads' UnityAds: only the marker class the SDK looks up by name to tell whether
 * Unity Ads is present (the SDK reaches Unity through com.unity3d.services).
 */
package com.unity3d.ads;

public final class UnityAds {
}
