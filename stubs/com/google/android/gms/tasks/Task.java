/*
 * Stand-in for Play services' Task: an operation that is already complete, successful or not.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    public final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** The task is complete, so the listener is called at once. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
