package com.caldefen.android;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * An abstract class representing a background task.
 * This class provides a framework for executing a task in the background
 * using a single thread executor and handling rejected execution.
 */
public abstract class BackgroundTask {
    private final ExecutorService executor;

    protected abstract FileIOResult doInBackground(Object... params);

    protected abstract void onRejected(RejectedExecutionException e);

    protected BackgroundTask() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    private void runTask(Object[] objArr) {
        doInBackground(objArr);
    }

    /**
     * The executor is shut down in finally after the first submission, so each instance runs one
     * task. Later calls are ignored silently. The result of doInBackground is discarded.
     */
    public final void execute(Object... objArr) {
        if (this.executor != null && !this.executor.isTerminated() && !this.executor.isShutdown()) {
            try {
                this.executor.execute(() -> BackgroundTask.this.runTask(objArr));
            } catch (RejectedExecutionException e) {
                onRejected(e);
            } finally {
                if (this.executor != null) {
                    this.executor.shutdown();
                }
            }
        }
    }
}
