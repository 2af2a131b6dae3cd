/*
 * Stand-in for Google Mobile Ads' AdSize: the size constants the SDK picks from (e is the banner,
 * i the medium rectangle).
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize e = new AdSize();
    public static final AdSize f = new AdSize();
    public static final AdSize g = new AdSize();
    public static final AdSize h = new AdSize();
    public static final AdSize i = new AdSize();
    public static final AdSize k = new AdSize();
}
