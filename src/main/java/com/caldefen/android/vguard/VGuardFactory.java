/*
 * Loads native libraries through ReLinker and hands off to VGuardCore, with a Builder that holds
 * setup options. The deprecated getVGuard loads two libraries in turn and returns an initialized
 * instance. The other overload starts a recursive load of one library with a listener chain
 * (StartCallback around DelegatingCallback around InitCallback) and returns nothing. Failures go
 * to reportException, which delivers a VGException to the context if it implements
 * VGExceptionHandler, otherwise to the Builder's handler. RelinkLogger is attached to every
 * ReLinker call made here.
 */
package com.caldefen.android.vguard;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;

import com.caldefen.android.CrashHandler;
import com.caldefen.android.DelegatingCallback;
import com.caldefen.android.InitCallback;
import com.caldefen.android.VosLauncher;
import com.caldefen.android.SdkState;
import com.caldefen.android.StartCallback;
import com.caldefen.android.VGuardCore;

import java.lang.ref.WeakReference;

public class VGuardFactory {
    /**
     * Deltas for decode; the table has 176 entries, and each call reads from indexKey + 5 onward.
     */
    private static final byte[] ENCODED = {3, -61, -76, 36, 14, -47, 19, -18, 13, 29, -28, -3, -18, 4, -4, -8, 1, -1, -5, 2, -29, 1, 7, -16, 11, -2, -6, 6, 70, -88, 17, -10, -7, 83, -88, 4, 2, 0, 6, 70, -88, 14, -2, -4, 6, 68, -83, 12, -8, 2, -6, 2, 1, -6, 6, 70, -86, 1, 9, -6, 6, 70, -51, -20, -8, 2, -6, 2, 5, -14, 81, -9, -70, -3, -5, -2, 83, -81, -3, 2, 12, 0, -2, -11, -14, 88, -66, -14, 77, -54, -26, -6, 17, -20, 10, -11, 12, -4, 3, 0, 23, -30, -6, 2, 37, -46, -1, 2, -4, 81, -80, -4, 81, -46, -29, -11, -1, 9, -6, 6, 26, -30, 6, -17, 16, -18, -8, 51, -52, 20, -3, -12, -5, 10, -7, 0, 68, -6, 13, -53, -31, 16, -3, -3, 42, 25, 6, -5, 27, -28, 16, -16, -1, 10, -14, 44, -52, -6, 2, 1, -9, -9, -45, 0, -7, 14, -20, 3, 83, -74, -11, 82, -79, -8, 8, -1};
    private static int key = 239;
    /**
     * Worked example: key & 48 = 32, ENCODED[17] = -1 and ENCODED[174] = 8, so 13 chars are built
     * from deltas at indices 4 to 15.
     */
    private final String logTag;
    private final RelinkLogger logger;
    public static boolean debug;
    public CrashHandler helper;

    /**
     * Receives ReLinker's log lines because it is passed to every ReLinker.log call in this class.
     */
    public class RelinkLogger implements ReLinker.Logger {
        private static final byte[] LOG_ENCODED = {107, -12, -118, -38, 23, -38, 28, -9, 22, 38, -19, 6, -9, 13, 5, 1};
        private static int id = 1;

        RelinkLogger() {
        }

        /**
         * The text argument is not used; with id 1 it builds a 13-char string from LOG_ENCODED
         * indices 4 to 15, interns it and returns.
         */
        public void log(String text) {
            int base = -id;
            int step = base + 1;
            byte[] table = LOG_ENCODED;
            int index = base + 4;
            int length = 13 - step * 2;
            int current = step * 3 + 86;
            byte[] bs = new byte[length];
            int pos = -1;
            int last = length - 1;
            while (true) {
                pos++;
                bs[pos] = (byte) current;
                index++;
                if (pos == last) {
                    new String(bs, 0).intern();
                    return;
                }
                current = current - table[index] + 8;
            }
        }
    }

    public VGuardFactory() {
        logTag = decode(key & 48, ENCODED[17], ENCODED[174]);
        logger = new RelinkLogger();
    }

    public static RelinkLogger getLogger(VGuardFactory factory) {
        return factory.logger;
    }

    // Decodes an obfuscated string from the encoded table.
    private static String decode(int charKey, int indexKey, int lengthKey) {
        // Index is bumped before each read, so the first delta comes from indexKey + 5; length is
        // lengthKey + 5.
        int index = indexKey + 4;
        int length = lengthKey + 5;
        int current = 118 - charKey;
        byte[] table = ENCODED;
        byte[] bs = new byte[length];
        int last = length - 1;
        int pos = -1;
        while (true) {
            pos++;
            index++;
            bs[pos] = (byte) current;
            if (pos == last) {
                return new String(bs, 0).intern();
            }
            // Next char = current - table[index] - 1.
            current = current - table[index] - 1;
        }
    }

    private static void reportException(Context context, Builder builder, Throwable exception) {
        String stackTraceString = Log.getStackTraceString(exception);
        decode(key & 48, ENCODED[17], ENCODED[174]);
        StringBuilder message = new StringBuilder();
        message.append(decode(key & 51, key & 31, 122)).append(stackTraceString);
        // A context that is itself a handler wins and ends the call; otherwise the Builder's
        // handler is used, and with neither nothing is delivered.
        if (context instanceof VGExceptionHandler) {
            ((VGExceptionHandler) context).handleException(new VGException(decode(ENCODED[45], ENCODED[24], ENCODED[37]), exception));
            return;
        }
        if (builder != null && builder.vgExceptionHandler != null) {
            builder.vgExceptionHandler.handleException(new VGException(decode(ENCODED[45], ENCODED[24], ENCODED[37]), exception));
        }
    }

    /**
     * With throwAtEnd, a fresh VGException without the cause is thrown after reporting, so the
     * original exception reaches only the handlers.
     */
    private void handleError(Context context, Builder builder, Throwable exception, boolean throwAtEnd) throws VGException {
        reportException(context, builder, exception);
        if (throwAtEnd) {
            throw new VGException(decode(ENCODED[45], ENCODED[24], ENCODED[37]));
        }
    }

    /**
     * True only when building a VosLauncher and reading the troubleshooting id both finish
     * without an exception; a failure is reported and gives false.
     */
    private boolean checkTroubleshootingId(Context context, Builder builder) {
        try {
            new VosLauncher(context).vos.getTroubleshootingId();
            return true;
        } catch (Exception exception) {
            reportException(context, builder, exception);
            return false;
        }
    }

    public static boolean runTroubleshootingCheck(VGuardFactory factory, Context context, Builder builder) {
        return factory.checkTroubleshootingId(context, builder);
    }

    /**
     * Returns whatever VGuardCore holds; no loading or initialization happens here.
     */
    public static VGuard getInstance() {
        return VGuardCore.getInstance();
    }

    /**
     * A null context throws at once. Both ReLinker loads must succeed, otherwise handleError reports
     * and throws before initialize runs.
     */
    @Deprecated
    public VGuard getVGuard(Context context) throws VGException {
        if (context == null) {
            throw new VGException(decode(ENCODED[127], 157, ENCODED[94]));
        } else {
            try {
                // ReLinker's loadLibrary without a listener runs synchronously, so the second
                // library loads only after the first succeeds.
                ReLinker.log(logger).loadLibrary(context, decode(ENCODED[37], ENCODED[37] | 141, ENCODED[22]));
                ReLinker.log(logger).loadLibrary(context, decode(ENCODED[6], 152, ENCODED[16]));
            } catch (Exception exception) {
                // handleError with true always throws, so initialize below runs only when both
                // loads succeeded.
                handleError(context, null, exception, true);
            }

            return VGuardCore.initialize(context);
        }
    }

    /**
     * Asynchronous: returns at once, and load failures surface only through the exception handlers
     * via the listener.
     */
    public void getVGuard(Context context, Builder vgOs) throws VGException {
        if (context == null) {
            throw new VGException(decode(ENCODED[127], 157, ENCODED[94]));
        } else {
            // The context and builder are each passed twice.
            InitCallback init = new InitCallback(this, context, vgOs, context, vgOs);
            try {
                DelegatingCallback callback = new DelegatingCallback(this, context, vgOs, init);
                StartCallback start = new StartCallback(this, context, vgOs, context, callback);
                // recursively() makes ReLinker load the library's dependencies too; start is the
                // listener ReLinker calls when loading ends.
                ReLinker.log(logger).recursively().loadLibrary(context, decode(ENCODED[37], ENCODED[37] | 141, ENCODED[22]), start);
            } catch (Exception exception) {
                // Catches only exceptions thrown while setting up the call; later load failures go
                // through the listener's failure method.
                reportException(context, vgOs, exception);
            }

        }
    }

    /**
     * Base load listener; an inner class, so each instance needs an enclosing factory, which
     * failure uses to report.
     */
    public abstract class Callback implements ReLinker.LoadListener {
        private final Context context;
        private final Builder builder;

        private Callback(Context context, Builder vgOs) {
            this.context = context;
            this.builder = vgOs;
        }

        /**
         * The marker is not stored; this public overload lets other classes reach the private
         * constructor.
         */
        public Callback(Context context, Builder vgOs, byte marker) {
            this(context, vgOs);
        }

        public void success() {
        }

        public void failure(Throwable throwable) {
            try {
                // throwAtEnd is false, so handleError only reports; anything a handler throws is
                // caught below and printed.
                VGuardFactory.this.handleError(context, builder, throwable, false);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }

    public static class Builder {
        private String firstActivityClassName;
        private boolean debugable;
        private MemoryConfiguration memoryConfiguration;
        private boolean allowsArbitraryNetworking;
        private int retriesTime;
        private long retriesWaitTime;
        private int networkRetry;
        private VGExceptionHandler vgExceptionHandler;
        private boolean overlayDetectionEnabled;

        /**
         * Defaults: one setup retry, wait 50, networkRetry -1, default memory configuration,
         * overlay detection and arbitrary networking off; the first-activity name and exception
         * handler stay null.
         */
        public Builder() {
            debugable = false;
            memoryConfiguration = MemoryConfiguration.DEFAULT;
            allowsArbitraryNetworking = false;
            retriesTime = 1;
            retriesWaitTime = 50L;
            networkRetry = -1;
            overlayDetectionEnabled = false;
        }

        public static boolean debugableOf(Builder builder) {
            return builder.debugable;
        }

        public static String firstActivityClassNameOf(Builder builder) {
            return builder.firstActivityClassName;
        }

        public String getFirstActivityClassName() {
            return firstActivityClassName;
        }

        public void setFirstActivityClassName(String firstActivityClassName) {
            this.firstActivityClassName = firstActivityClassName;
        }

        public MemoryConfiguration getMemoryConfiguration() {
            return memoryConfiguration;
        }

        public int getNetworkRetry() {
            return networkRetry;
        }

        public int getRetriesTime() {
            return retriesTime;
        }

        public long getRetriesWaitTime() {
            return retriesWaitTime;
        }

        public VGExceptionHandler getVgExceptionHandler() {
            return vgExceptionHandler;
        }

        public boolean isAllowsArbitraryNetworking() {
            return allowsArbitraryNetworking;
        }

        public boolean isOverlayDetectionEnabled() {
            return overlayDetectionEnabled;
        }

        public Builder setAllowsArbitraryNetworking(boolean allowsArbitraryNetworking) {
            this.allowsArbitraryNetworking = allowsArbitraryNetworking;
            return this;
        }

        public Builder setDebugable(boolean debugable) {
            this.debugable = debugable;
            return this;
        }

        public Builder setMemoryConfiguration(MemoryConfiguration memoryConfiguration) {
            this.memoryConfiguration = memoryConfiguration;
            return this;
        }

        public Builder setNetworkRetry(int networkRetry) {
            this.networkRetry = networkRetry;
            return this;
        }

        /**
         * Also stores a weak reference to the activity in shared SdkState.cachedRef whatever the
         * flag, replacing any earlier one, without keeping the activity alive.
         */
        public Builder setOverlayDetectionEnabled(boolean overlayDetectionEnabled, Activity activity) {
            this.overlayDetectionEnabled = overlayDetectionEnabled;
            SdkState.cachedRef = new WeakReference<>(activity);
            return this;
        }

        public Builder setRetriesWaitTime(long retriesWaitTime) {
            this.retriesWaitTime = retriesWaitTime;
            return this;
        }

        /**
         * Sets retriesTime, the value getRetriesTime returns.
         */
        public Builder setSetupRetries(int retriesTime) {
            this.retriesTime = retriesTime;
            return this;
        }

        /**
         * Used by reportException only when the context is not itself a VGExceptionHandler.
         */
        public Builder setVGExceptionHandler(VGExceptionHandler vgExceptionHandler) {
            this.vgExceptionHandler = vgExceptionHandler;
            return this;
        }
    }
}
