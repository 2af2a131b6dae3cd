package com.unity3d.ads;

/**
 * Listener of Unity Ads: an error, and a placement that finished showing with its state.
 */
public interface IUnityAdsListener {
    void onUnityAdsError(b.UnityAdsError errorCode, String error);

    void onUnityAdsFinish(String placementId, b.FinishState completionState);
}
