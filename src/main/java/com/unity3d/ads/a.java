package com.unity3d.ads;

/**
 * Listener of Unity Ads: an error, and a placement that finished showing with its state.
 */
public interface a {
    void a(b.c errorCode, String error);

    void a(String placementId, b.a completionState);
}
