/*
 * Stand-in for Unity's UnityServices: initializeCalled is "initialize was called", isInitialized()
 * "initialized" (never here: start-up ends in an error, see core.configuration.InitializeThread),
 * UnityServicesError the start-up error kinds.
 */
package com.unity3d.services;

public class UnityServices {
    public static boolean initializeCalled;

    public enum UnityServicesError {
        INIT_SANITY_CHECK_FAIL,
        INVALID_ARGUMENT
    }

    public static boolean isInitialized() {
        return false;
    }

    /** Marks the start of start-up; nothing to keep here. */
    public static void markInitializeStart() {
    }
}
