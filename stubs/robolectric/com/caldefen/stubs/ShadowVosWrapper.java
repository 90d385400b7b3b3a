/*
 * Stand-in for the VOS firmware reached through VosWrapper's native methods. There is no
 * firmware and no licence: the licence pack never reads as valid and VOS never starts, so what
 * they gate stays refused.
 */
package com.caldefen.stubs;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vkey.android.vos.VosWrapper;

@Implements(VosWrapper.class)
public class ShadowVosWrapper {
    /** Returned where the firmware would check the licence: negative, so it is refused. */
    public static final int LICENSE_REFUSED = -1;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int getLicenseInfo(byte[] signatureKey, int[] appids, int[] flags, byte[][] bundleIdHashes, ArrayList modules, byte[][] opaque) {
        return LICENSE_REFUSED;
    }

    @Implementation
    protected int startVOS(byte[] vkey1stParty, byte[] vkey3rdParty, int[] licensedAppIds, int[] appFeatureFlags, byte[][] arrayOfBundleIdHashes, ArrayList arrayOfModuleInfo, byte[] tlsPublicCertificateData, byte[][] alternativeSignatureKeys, byte[][] extras) {
        return LICENSE_REFUSED;
    }

    @Implementation
    protected int startVOS(int appId, int wantedFeatureFlags, byte[] vkey1stParty, byte[] vkey3rdParty, int[] licensedAppIds, int[] appFeatureFlags, byte[][] arrayOfBundleIdHashes, ArrayList arrayOfModuleInfo, byte[] tlsPublicCertificateData, byte[][] alternativeSignatureKeys, byte[][] extras) {
        return LICENSE_REFUSED;
    }

    @Implementation
    protected int execute(Runnable task) {
        return LICENSE_REFUSED;
    }
}
