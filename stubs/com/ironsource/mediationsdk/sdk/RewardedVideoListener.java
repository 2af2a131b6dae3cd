/*
 * Stand-in for the IronSource SDK's RewardedVideoListener (the project uses none of its events).
 */
package com.ironsource.mediationsdk.sdk;

public interface RewardedVideoListener {
}
