/*
 * Stand-in for the IronSource SDK's BannerListener (the project uses none of its events).
 */
package com.ironsource.mediationsdk.sdk;

public interface BannerListener {
}
