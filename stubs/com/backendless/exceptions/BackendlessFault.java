/*
 * Stand-in for Backendless' BackendlessFault: a failed call and its message.
 */
package com.backendless.exceptions;

public class BackendlessFault {
    public final String message;

    public BackendlessFault(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
