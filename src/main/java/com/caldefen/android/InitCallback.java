/*
 * Runs start-up once the factory reports success. After VGuardFactory's troubleshooting check
 * passes, it sets the debug flag, installs a CrashHandler built from the stored builder and calls
 * VGuardCore.init on the calling thread, which it turns into a looper thread.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Looper;

import com.caldefen.android.vguard.VGuardFactory;

public final class InitCallback extends VGuardFactory.Callback {
    private final VGuardFactory factory;
    private Context context;
    private VGuardFactory.Builder builder;

    public InitCallback(final VGuardFactory factory, final Context context, final VGuardFactory.Builder builder,
                        final Context appContext, final VGuardFactory.Builder appBuilder) {
        factory.super(context, builder, (byte) 0);
        this.factory = factory;
        this.context = appContext;
        this.builder = appBuilder;
    }

    @Override
    public final void success() {
        if(VGuardFactory.runTroubleshootingCheck(factory, context, this.builder)) {
            VGuardFactory.Builder builder = this.builder;
            VGuardFactory.debug = builder != null && VGuardFactory.Builder.debugableOf(builder);
            // Looper.prepare throws if the thread already has a Looper, so success must run on a
            // thread without one. Looper.loop then blocks until the looper quits, keeping this
            // thread alive to process messages posted to it.
            Looper.prepare();
            CrashHandler.Builder crashHandlerBuilder = new CrashHandler.Builder(context);
            // Crashes are reported and end the process. When a builder is present, its first
            // activity class name becomes the crash dialog class.
            crashHandlerBuilder.reportCrashes = true;
            crashHandlerBuilder.killAppOnCrash = true;
            if(this.builder != null) {
                crashHandlerBuilder.dialogClassName = VGuardFactory.Builder.firstActivityClassNameOf(this.builder);
            }

            factory.helper = new CrashHandler(crashHandlerBuilder);
            VGuardCore.init(context, this.builder);
            Looper.loop();
        }
    }
}
