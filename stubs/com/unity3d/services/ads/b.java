/*
 * Stand-in for Unity Ads' error dispatch: tells every registered listener the error.
 */
package com.unity3d.services.ads;

public class b implements Runnable {
    public final com.unity3d.ads.b.c errorCode;
    public final String message;

    public b(com.unity3d.ads.b.c errorCode, String message, String placementId) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        for (com.unity3d.ads.a listener : com.unity3d.services.ads.properties.a.a) {
            listener.a(errorCode, message);
        }
    }
}
