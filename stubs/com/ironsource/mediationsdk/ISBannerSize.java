/*
 * Stand-in for the IronSource SDK's ISBannerSize: the banner sizes the SDK picks from.
 */
package com.ironsource.mediationsdk;

public enum ISBannerSize {
    BANNER, LARGE, RECTANGLE
}
