/*
 * When the factory signals success, loads a native library through ReLinker and passes the stored
 * callback as the load listener, so that callback's success follows the load. The library name is
 * built from the byte table inside success.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.vguard.VGuardFactory;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;

public final class StartCallback extends VGuardFactory.Callback {
    private static final byte[] encoded = {65, 50, -30, -50, 3, -5, -4, 6, 6};
    private final VGuardFactory factory;
    private Context context;
    private VGuardFactory.Callback callback;

    public StartCallback(final VGuardFactory factory, final Context context, final VGuardFactory.Builder builder,
                         final Context appContext, final DelegatingCallback delegatingCallback) {
        factory.super(context, builder, (byte) 0);
        this.factory = factory;
        this.context = appContext;
        this.callback = delegatingCallback;
    }

    @Override
    public final void success() {
        // ReLinker logs through the factory's logger. recursively() makes it load the library's
        // dependencies as well.
        ReLinkerInstance client = ReLinker.log(VGuardFactory.getLogger(factory)).recursively();
        Context context = this.context;
        byte[] data = StartCallback.encoded;
        byte[] bytes = new byte[6];
        // Builds six bytes. The first is 99, and each next one adds the table byte from index 4
        // onward plus two.
        int current = 99;
        int index = 3;
        int pos = 0;
        // Decodes the library name and loads it.
        while (true) {
            index++;
            bytes[pos] = (byte) current;
            if (++pos == 6) {
                // Given a listener, ReLinker loads on a separate thread and reports the outcome
                // through that listener, so this method returns without waiting.
                client.loadLibrary(context, new String(bytes, 0).intern(), callback);
                return;
            }
            current = current + data[index] + 2;
        }
    }
}
