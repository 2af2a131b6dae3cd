/*
 * Stand-in for Unity's UnityServices: a is "initialize was called", a() "initialized" (never here:
 * start-up ends in an error, see core.configuration.f), a_2 the start-up error kinds.
 */
package com.unity3d.services;

public class a {
    public static boolean a;

    public enum a_2 {
        INIT_SANITY_CHECK_FAIL,
        INVALID_ARGUMENT
    }

    public static boolean a() {
        return false;
    }

    /** Marks the start of start-up; nothing to keep here. */
    public static void b() {
    }
}
