package com.caldefen.android.internal.vguard.engine;

import android.content.Context;

/**
 * The threat checks done in the SDK's native library.
 */
public final class NativeThreatsChecker {
    public native int dexOptFunction(String sourcePath, String outputPath);

    public native String listPortUsing(Context context);

    public native boolean checkForSuFilesNative(String[] paths, int count);

    public native String[] findSuidSgidFiles();
}
