/*
 * Stand-in for Google Mobile Ads' AdListener: the ad events an ad tells its listener, each a no-op
 * until overridden. Names as the SDK calls them: a() closed, d() loaded, e() opened, m() clicked,
 * b() and c() the two further events the SDK leaves empty.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void m() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
