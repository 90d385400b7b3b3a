/*
 * Stand-in for the securefileio native library behind SecureData: the library is not loaded, and
 * the native calls return their defaults.
 */
package com.caldefen.stubs;

import com.caldefen.securefileio.SecureData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SecureData.class)
public class ShadowSecureData {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
