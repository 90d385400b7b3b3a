/*
 * Stand-in for the securefileio native library behind SecureFile: the library is not loaded, and
 * the native file calls return their defaults (no handle, nothing read or written).
 */
package com.caldefen.stubs;

import com.caldefen.securefileio.SecureFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SecureFile.class)
public class ShadowSecureFile {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
