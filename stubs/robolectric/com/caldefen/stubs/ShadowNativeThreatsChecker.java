/*
 * Stand-in for the native threat checks of NativeThreatsChecker: su files are looked up on the
 * file system the test sees; no port listing, no setuid files, and no dex output.
 */
package com.caldefen.stubs;

import android.content.Context;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeThreatsChecker.class)
public class ShadowNativeThreatsChecker {
    @Implementation
    protected boolean checkForSuFilesNative(String[] paths, int count) {
        for (int i = 0; i < count; i++) {
            if (new File(paths[i]).exists()) {
                return true;
            }
        }
        return false;
    }

    @Implementation
    protected String[] findSuidSgidFiles() {
        return new String[0];
    }

    @Implementation
    protected String listPortUsing(Context context) {
        return null;
    }

    @Implementation
    protected int dexOptFunction(String sourcePath, String outputPath) {
        return -1;
    }
}
