/*
 * Drives the background scan. start logs an entry and, when no scan is running, submits ScanTask
 * to a new single-thread executor. The task lazily builds a ThreatCheckAggregator seeded with
 * cachedJson and a ThreatCheckRunner, and collects from each in turn. After each collection it
 * hands the list to the ResponseListener with a label and notifies DialogManager. The volatile
 * flags running and collecting are shared between the caller and the worker thread, and the
 * access$ helpers let the inner class clear cachedJson and running.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class ThreatMonitor {
    /**
     * One native checker instance, passed to both the aggregator and the runner.
     */
    public final NativeThreatsChecker nativeChecker;
    /**
     * Set when the aggregator is first created and cleared after its results are delivered, after
     * an interrupt or after an exception.
     */
    private volatile boolean collecting;
    private ThreatCheckRunner checkRunner;
    /**
     * Set by start and cleared by the worker; it both gates new submissions and keeps the scan
     * loop going.
     */
    public volatile boolean running;
    private final String label;
    public ExecutorService executor;
    public final Context context;
    private final ResponseListener listener;
    /**
     * Handle returned by submit for the current task.
     */
    public Future future;
    public static final byte[] DATA;
    /**
     * Seed data handed to the aggregator when it is created; the worker clears it after the first
     * collection.
     */
    public JSONObject cachedJson;
    /**
     * Created once on the first pass and reused for as long as this monitor lives.
     */
    public ThreatCheckAggregator applicationChecker;
    public static int key;
    static {
        byte[] table = new byte[]{93, -115, 69, 10, -1, -7, -1, -2, -9, 3, -9, -73, 81, -18, -4, 11, 14, -4, 11, -17, 44, -22, 15, -16, -33, 39, -9, 0, 3, -11, -18, -4, 11, -54, -28, 81, -18, -4, 11, -80, 65, -4, 11, -13, 0, 5, -2, -9, -3, -1, -21, 15, 0, -35, 14, -4, 11, 8, -34, 14, -4, 11, -42, 45, -3, -1, -5, -15, -36, 28, 11, -13, 0, 5, -2, -9, -3, -44, -28};
        DATA = table;
        key = 170;
    }

    public ThreatMonitor(Context context, VGuardCore vGuardCore) {
        this.label = ThreatMonitor.decode(ThreatMonitor.DATA[22], ThreatMonitor.DATA[57], ThreatMonitor.DATA[9]);
        this.context = context;
        this.listener = vGuardCore;
        this.nativeChecker = new NativeThreatsChecker();
        this.running = false;
        this.collecting = false;
    }

    /**
     * May be called repeatedly; while running is true a call only logs and shuts down the existing
     * executor.
     */
    public final void start() {
        ThreatMonitor.decode(ThreatMonitor.DATA[22], ThreatMonitor.DATA[57], ThreatMonitor.DATA[9]);
        ThreatMonitor.decode(ThreatMonitor.DATA[63], ThreatMonitor.DATA[45], ThreatMonitor.key & 112);
        String userAgent = SdkState.userAgent;
        String entry = ThreatMonitor.decode(ThreatMonitor.DATA[63], ThreatMonitor.DATA[45], ThreatMonitor.key & 112);
        DatabaseHandler databaseHandler = SdkState.database;
        if (databaseHandler != null && userAgent != null && entry != null) {
            databaseHandler.addLog(userAgent, entry, true);
        }
        VosLogger.logInfo(ThreatMonitor.decode(ThreatMonitor.DATA[15] + 1, ThreatMonitor.DATA[27], ThreatMonitor.DATA[27]), ThreatMonitor.decode(ThreatMonitor.DATA[22], ThreatMonitor.DATA[57], ThreatMonitor.DATA[9]), ThreatMonitor.decode(ThreatMonitor.DATA[63], ThreatMonitor.DATA[45], ThreatMonitor.key & 112), true);
        // The guard stops a second task from being submitted while one is still in progress.
        if (!this.running) {
            this.running = true;
            this.executor = Executors.newSingleThreadExecutor();
            this.future = this.executor.submit(new ScanTask((byte) 0));
        }
        // shutdown lets the already submitted task finish but accepts no new work. A later start,
        // after running has gone back to false, builds a fresh executor.
        this.executor.shutdown();
    }

    /**
     * The json argument is ignored; the helper always nulls cachedJson and returns null.
     */
    static /* synthetic */ JSONObject access$3500(ThreatMonitor threatMonitor, JSONObject json) {
        threatMonitor.cachedJson = null;
        return null;
    }

    /**
     * The flag argument is ignored; the helper always sets running to false and returns false.
     */
    static /* synthetic */ boolean access$3900(ThreatMonitor threatMonitor, boolean flag) {
        threatMonitor.running = false;
        return false;
    }

    // Rebuilds an obfuscated string from the encoded table.
    public static String decode(int indexSeed, int lengthSeed, int valueSeed) {
        // The first byte is valueSeed+83 and the result has lengthSeed+4 bytes. Each later byte
        // adds DATA[index]+2, with index starting at indexSeed+4. For example, lengthSeed 0 gives
        // four chars and reads DATA three times.
        int index = indexSeed + 4;
        int size = lengthSeed + 4;
        int pos = -1;
        byte[] out = new byte[size];
        int last = out.length + -1;
        int value = valueSeed + 83;
        do {
            out[++pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            value = value + (ThreatMonitor.DATA[index++] + 2);
        } while (true);
    }

    // Runs both checkers and hands their results to the listener until stopped or interrupted.
    final class ScanTask
    implements Runnable {
        /**
         * Holds the enclosing monitor so the worker reaches its shared fields through one
         * reference.
         */
        private ThreatMonitor outer = ThreatMonitor.this;
        private static final byte[] DATA;
        private static int key;
        static {
            byte[] table = new byte[]{16, -2, 93, 37, 19, 1, 16, -13, 1, 16, -49, -23, 79, -4, 20, -14, 10, -73, 20, -14, 76, 8, 9, -12, 16, 3, 6, -2, 7, -12, 2, -56, 62, -55, 48, 24, -9, 13, -10, -1, 22, 2, -13, 1, 16, -75, 76, 8, 9, -12, 16, 3, 6, -2, 7, -12, 2, -65, 68, 8, 17, -12, 16, -79, 47, 28, 20, -14, 10, -73, 20, -13, 1, 16, -49, -23, 79, -4, 20, -14, 10, -73, 22, -16, 76, 8, 9, -12, 16, 3, 6, -2, 7, -12, 2, -13, 1, 16, -75, 76, 8, 9, -12, 16, 3, 6, -2, 7, -12, 2, -65, 68, 8, 17, -12, 16, -79, 47, 28, 20, -14, 10, -73, 22, -54, 47, 24, -9, 13, -10, -1, 22, 2, -12, 49, -17, 20, -11, -28, 44, -4, 5, 8, -6, -9, 13, -10, -1, 22, -31, 22, 17, 0, 2, 2, 8, -11, -30, 40, -5, 14, 6, -5, -24, -24, 30, -23, -9, 13, -10, -1, 22, -31, 22, 17, 0, 2, 2, 8, -11, -30, 40, -5, 14, 6, -5, -24, -22};
            DATA = table;
            key = 62;
        }

        private static String decode(int indexSeed, int valueSeed, int lengthSeed) {
            // The first byte is 116-valueSeed and the result has lengthSeed+4 bytes. index is
            // pre-incremented, so with indexSeed 128 the first read is DATA[133]; each later byte
            // adds the table value minus 3.
            int value = 116 - valueSeed;
            int index = indexSeed + 4;
            int size = lengthSeed + 4;
            int pos = -1;
            byte[] out = new byte[size];
            int last = out.length + -1;
            do {
                out[++pos] = (byte) value;
                if (pos == last) {
                    return new String(out, 0).intern();
                }
                value = value + (ScanTask.DATA[++index] - 3);
            } while (true);
        }

        @Override
        public final void run() {
            try {
                // running is read fresh on each pass because it is volatile and is cleared by this
                // task itself.
                while (outer.running) {
                    // The aggregator is built only once, so cachedJson affects just that first
                    // construction.
                    if (outer.applicationChecker == null) {
                        outer.applicationChecker = new ThreatCheckAggregator(outer.context, outer.nativeChecker, outer.cachedJson);
                        outer.collecting = true;
                    }
                    // Copies the returned collection so the list handed to the listener is a
                    // separate ArrayList.
                    ArrayList arrayList = new ArrayList(outer.applicationChecker.collect());
                    ThreatMonitor.access$3500(outer, null);
                    // isInterrupted does not clear the flag. An interrupt during either collection
                    // makes the task log, reset its flags and return without delivering that
                    // result.
                    if (Thread.currentThread().isInterrupted()) {
                        ScanTask.decode(128, ScanTask.DATA[165], ScanTask.DATA[21]);
                        ScanTask.decode(ScanTask.DATA[3], ScanTask.DATA[5], ScanTask.key & 91);
                        String userAgent = SdkState.userAgent;
                        String entry = ScanTask.decode(ScanTask.DATA[30], ScanTask.DATA[5], ScanTask.DATA[5] | 20);
                        DatabaseHandler databaseHandler = SdkState.database;
                        if (databaseHandler != null && userAgent != null && entry != null) {
                            databaseHandler.addLog(userAgent, entry, true);
                        }
                        VosLogger.logError(ScanTask.decode(ScanTask.DATA[39], ScanTask.DATA[39] & 33, ScanTask.DATA[152]), ScanTask.decode(128, ScanTask.DATA[165], ScanTask.DATA[21]), ScanTask.decode(ScanTask.DATA[30], ScanTask.DATA[5], ScanTask.DATA[5] | 20), true);
                        ThreatMonitor.access$3900(outer, false);
                        outer.collecting = false;
                        return;
                    }
                    // The aggregator's results are delivered before the runner starts, so the
                    // listener sees them first.
                    outer.listener.onResult(arrayList, ScanTask.decode(139, ScanTask.DATA[152], ScanTask.DATA[14]));
                    outer.collecting = false;
                    DialogManager.getInstance().onStatusChanged(outer.context, ScanTask.decode(ScanTask.key & 91, ScanTask.DATA[21], ScanTask.DATA[21]), true);
                    // Built lazily on the first pass and reused afterwards, like the aggregator.
                    if (outer.checkRunner == null) {
                        outer.checkRunner = new ThreatCheckRunner(outer.context, outer.nativeChecker);
                    }
                    ArrayList arrayList2 = new ArrayList(outer.checkRunner.collect());
                    if (Thread.currentThread().isInterrupted()) {
                        ScanTask.decode(128, ScanTask.DATA[165], ScanTask.DATA[21]);
                        ScanTask.decode(90, ScanTask.DATA[5], ScanTask.key & 91);
                        String userAgent = SdkState.userAgent;
                        String entry = ScanTask.decode(ScanTask.key + 4, ScanTask.DATA[5], ScanTask.DATA[5] | 20);
                        DatabaseHandler databaseHandler = SdkState.database;
                        if (databaseHandler != null && userAgent != null && entry != null) {
                            databaseHandler.addLog(userAgent, entry, true);
                        }
                        VosLogger.logError(ScanTask.decode(ScanTask.DATA[39], ScanTask.DATA[39] & 33, ScanTask.DATA[152]), ScanTask.decode(128, ScanTask.DATA[165], ScanTask.DATA[21]), ScanTask.decode(ScanTask.key + 4, ScanTask.DATA[5], ScanTask.DATA[5] | 20), true);
                        ThreatMonitor.access$3900(outer, false);
                        return;
                    }
                    // running is cleared before the second delivery, so the loop ends after this
                    // pass unless another thread sets running back to true.
                    ThreatMonitor.access$3900(outer, false);
                    outer.listener.onResult(arrayList2, ScanTask.decode(162, ScanTask.DATA[152], ScanTask.DATA[152] | 18));
                    DialogManager.getInstance().onStatusChanged(outer.context, ScanTask.decode(119, ScanTask.DATA[21], ScanTask.DATA[26]), true);
                }
                return;
            }
            catch (Exception e) {
                ScanTask.decode(128, ScanTask.DATA[165], ScanTask.DATA[21]);
                ScanTask.decode(128, ScanTask.DATA[165], ScanTask.DATA[21]);
                ThreatMonitor.access$3900(outer, false);
                outer.collecting = false;
            }
        }

        private ScanTask() {
        }

        /**
         * The byte argument is ignored; this constructor lets the outer class reach the private
         * one.
         */
        ScanTask(byte tag) {
            this();
        }
    }

}
