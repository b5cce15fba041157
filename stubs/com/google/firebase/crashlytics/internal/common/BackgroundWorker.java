/* Stands in for Crashlytics' background worker (Crashlytics is not served): runs task-returning jobs one at a time. */
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundWorker {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Submits the job and answers with a task that completes as the job's own task does. */
    public <T> Task<T> M(Callable<Task<T>> job) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                job.call().addOnCompleteListener(executor, result -> {
                    if (result.isSuccessful()) source.setResult(result.getResult());
                    else source.setException(result.getException());
                });
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
