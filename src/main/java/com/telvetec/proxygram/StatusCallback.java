/*
 * Callback that hands a single status message string to a listener.
 */
package com.telvetec.proxygram;

public interface StatusCallback {
    void onStatus(String statusMessage);
}
