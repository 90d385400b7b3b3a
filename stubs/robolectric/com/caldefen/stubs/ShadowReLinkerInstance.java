/*
 * Stand-in for loading the SDK's native libraries (vosWrapperEx, loadTA and the two the factory
 * names encoded), which are the device's and not in this tree: ReLinker loads nothing and reports
 * success, and the native methods run as the shadows in this folder.
 */
package com.caldefen.stubs;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReLinkerInstance.class)
public class ShadowReLinkerInstance {
    @Implementation
    protected void loadLibrary(Context context, String library, String version, ReLinker.LoadListener listener) {
        if (listener != null) {
            listener.success();
        }
    }
}
