/*
 * Wraps an optional VGuardFactory.Callback and relays success to it; StartCallback passes an
 * instance of this class to the library loader as the listener.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.vguard.VGuardFactory;

public final class DelegatingCallback extends VGuardFactory.Callback {
    private final VGuardFactory factory;
    private VGuardFactory.Callback callback;

    public DelegatingCallback(final VGuardFactory factory, final Context context, final VGuardFactory.Builder builder,
                              final VGuardFactory.Callback callback) {
        // Callback is an inner class of VGuardFactory, so the superclass constructor needs the
        // factory as its enclosing instance.
        factory.super(context, builder, (byte) 0);
        this.factory = factory;
        this.callback = callback;
    }

    @Override
    public final void success() {
        VGuardFactory.Callback callback = this.callback;
        // A null wrapped callback makes success a no-op, so callers may build this class without a
        // real listener.
        if(callback != null) {
            callback.success();
        }
    }
}
