/*
 * Stand-in for the vosWrapperEx native library behind VosWrapperBase: the library is not loaded,
 * log calls go nowhere, and there is no mTLS certificate or signed licence payload.
 */
package com.caldefen.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vkey.android.vos.VosWrapperBase;

@Implements(VosWrapperBase.class)
public class ShadowVosWrapperBase {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
