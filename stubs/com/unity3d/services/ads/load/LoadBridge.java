/*
 * Stand-in for Unity Ads' LoadBridge (its web app is not here).
 */
package com.unity3d.services.ads.load;

public class LoadBridge {
}
