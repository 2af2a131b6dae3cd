/*
 * Stand-in for Unity Ads' banner listener type (the project implements none of its events).
 */
package com.unity3d.services.banners;

public interface IUnityBannerListener {
}
