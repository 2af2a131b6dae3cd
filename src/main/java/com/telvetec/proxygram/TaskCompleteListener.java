package com.telvetec.proxygram;

import androidx.appcompat.app.w;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Told when the subscription to the "all" topic completes.
 */
public class TaskCompleteListener implements OnCompleteListener<Void> {

    @Override
    public void onComplete(Task<Void> task) {
        w.f("Subscribe all: " + task.isSuccessful());
    }
}
