/*
 * Loads the native library "loadTA" once, through ReLinker, when the shared instance is first
 * created, and exposes native calls to get and release a VM handle and to load or unload a TA.
 * Success or failure is only logged by the inner listener. Errors are caught, so construction
 * never throws.
 */
package vkey.android.vtap;

import android.content.Context;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;

public class LoadTaWrapper {

    private LoadTaWrapper(Context context, String loadTa) {
        // Field initializers run before this constructor body, so the logger and listener are
        // already set when used here.
        try {
            // recursively() makes ReLinker load the library's dependencies as well.
            ReLinker.log(logger).force().recursively().loadLibrary(context, loadTa);
            listener.success();
        } catch (Throwable e) {
            listener.failure(e);
        }
    }

    public native long getVmHandle();

    public native void releaseVmHandle();

    public native int loadTA(long vm_handle, String vkeyLib, int timeout, int taStorage);

    public native int unLoadTA(long handle, int timeout, int status);

    private final ReLinker.Logger logger = new Logger();
    private final ReLinker.LoadListener listener = new LoadListener();

    private static LoadTaWrapper instance;

    public static LoadTaWrapper getInstance(Context context) {

        // Only the first caller's Context is used. Later contexts are ignored.
        if (instance == null) {
            instance = new LoadTaWrapper(context, "loadTA");
        }
        return instance;

    }

    private final String logTag = "LoadTaWrapperLog: ";

    /**
     * This is a non-static inner class, so it can read the instance field logTag.
     */
    class Logger implements ReLinker.Logger {
        @Override
        public void log(String message) {
            Log.d(logTag, message);
        }
    }

    class LoadListener implements ReLinker.LoadListener {

        @Override
        public void success() {
            Log.d(logTag, "load success");
        }

        @Override
        public void failure(Throwable e) {
            Log.e(logTag, "Couldn't load! Trace:" + Log.getStackTraceString(e));
        }
    }
}
