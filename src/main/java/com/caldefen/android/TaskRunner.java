/*
 * Runs submitted Runnables one at a time on a single-thread executor. shutdown() releases the
 * latch, stops the executor and nulls it, after which execute() drops every task. execute()
 * replaces an executor found shut down or terminated, and logs a decoded message to
 * SdkState.database when that exists.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    
    private static final byte[] keyBytes = { 3, -27, 26, 126, 19, -19, -2, 18, -1, -5, 3, -31, 18, 13, 4, -13, -6, 2, -69, 83, -11, 13, -1, -16, 11, 8, -9, -78, 19, -19, -2, 18, -1, -5, 3, -31, 18, 13, 4, -13, -6, 2, -69, 71, 8, 5, -84, 83, -11, 13, -1, -16, 11, 8, -9 };
    
    private static int poolSize = 4;
    private static String tag = TaskRunner.class.getSimpleName();
    /**
     * Count is 1, so the first shutdown() releases any thread waiting on it, and later countDown()
     * calls have no effect.
     */
    public final CountDownLatch latch = new CountDownLatch(1);
    
    // Rebuilds an encoded string from the key table.
    private static String decode(int mul, int lenMul, int start) {
        // The output has 28 - 3*mul bytes. The first is 101 - 2*lenMul, and each next byte adds
        // keyBytes[k] for k from 28 - 24*start. For example, all-zero arguments give 28 bytes
        // built from entries 28 through 54, the table's last index.
        int len = 28 - (mul * 3);
        int cur = 101 - (lenMul * 2);
        final byte[] map = keyBytes;
        int k = 28 - (start * 24);
        byte[] out = new byte[len];
        int i = 0;
        while (true) {
            int idx = i + 1;
            out[i] = (byte) cur;
            if (idx == len) break;
            cur += map[k];
            k++;
            i = idx;
        }
        return new String(out, 0);
    }
    
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    
    public final void shutdown() {
        this.latch.countDown();
        if (executor != null) {
            final byte[] map = keyBytes;
            decode(-map[8], -map[8] - 1, -map[8]).intern();
            // Lets queued tasks finish but accepts no new ones.
            executor.shutdown();
            // With the field null, later execute() calls silently skip their task.
            executor = null;
        }
    }
    
    public final void execute(Runnable task) {
        if (executor != null) {
            if (executor.isShutdown() || executor.isTerminated()) {
                executor = Executors.newSingleThreadExecutor();
                // poolSize is 4, so m is 0 and decode() gets all-zero arguments.
                int m = poolSize - 4;
                String msg = decode(m, m, m).intern();
                if (SdkState.database != null) {
                    if (tag != null && msg != null) {
                        SdkState.database.addLog(tag, msg, false);
                    }
                }
            }
            executor.execute(task);
        }
    }
}
