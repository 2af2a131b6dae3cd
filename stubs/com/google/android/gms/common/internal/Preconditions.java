/*
 * Stand-in for Google Play services' Preconditions: a(reference, message) is checkNotNull.
 */
package com.google.android.gms.common.internal;

public final class Preconditions {

    public static <T> T a(T reference, Object errorMessage) {
        if (reference == null) throw new NullPointerException(String.valueOf(errorMessage));
        return reference;
    }
}
