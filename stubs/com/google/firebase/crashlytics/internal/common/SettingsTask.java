/* Stands in for Crashlytics' fatal-exception job (Crashlytics is not served): records the crash on the controller. */
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

public class SettingsTask implements Callable<Task<Void>> {
    private final a_2 controller;
    private final long timestamp;
    private final Throwable error;
    private final Thread thread;

    public SettingsTask(a_2 controller, long timestamp, Throwable error, Thread thread,
            com.google.firebase.crashlytics.internal.settings.a_2 settings) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.error = error;
        this.thread = thread;
    }

    @Override
    public Task<Void> call() {
        synchronized (controller.fatalEvents) {
            controller.fatalEvents.add(error);
        }
        Log.e("FirebaseCrashlytics", "Fatal exception at " + timestamp + " on " + thread.getName(), error);
        return Tasks.forResult(null);
    }
}
