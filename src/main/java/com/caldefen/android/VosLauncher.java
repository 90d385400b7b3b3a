package com.caldefen.android;

import android.content.Context;
import android.util.Log;

import vkey.android.vos.VosWrapper;

/**
 * Starts VOS through {@link VosWrapper}. When a device fingerprint hash is available, a method
 * looked up by reflection is tried first.
 */
public final class VosLauncher {

    private static final byte[] vosBytes = {111, 8, 125, 74, -26, -5, 1, -16, 39, -30, 5, -3, -10, -6, 13, 27, -38, 7, -10};

    public final VosWrapper vos;

    public VosLauncher(Context context) {
        this.vos = VosWrapper.getInstance(context);
    }

    /**
     * Decodes a string from {@link #vosBytes}.
     * @return The corresponding decoded string.
     */
    private static String decodeString(int one, int two, int three) {
        // The length is one * 11 + 3 and the start index is 6 - two * 2; each later byte subtracts
        // vosBytes[k] + 1.
        int decodedChar = 103 - three * 17,
                maxSize = one * 11 + 3,
                i = 0,
                k = 6 - two * 2;
        byte[] decodedBytes = new byte[maxSize];

        for (;;) {
            decodedBytes[i++] = (byte) decodedChar;
            if (i == maxSize) {
                return new String(decodedBytes, 0);
            }
            decodedChar -= vosBytes[k++] + 1;
        }
    }

    /**
     * Start VOS with fixed memory limits; lowerLimit and width are not used.
     *
     * @return the value returned by the reflective call or by {@link VosWrapper#startVOS}.
     */
    public final long startVosWithLimits(
            final int lowerLimit, final int width, final byte[] key, final byte[] iv,
            final int[] list, final int[] entrySize, final byte[][] channels ) {

        {
            final byte[] result = vos.getDeviceFingerprintHashWithError();
            // Reflection is tried only for a non-null 32-byte hash; otherwise control goes
            // straight to startVOS.
            boolean firmwareHash = result != null && result.length == 32;

            if (firmwareHash) {
                try {
                    // vosBytes[6] is 1, so the method name is 14 bytes from index 6, ending at the
                    // last entry. getDeclaredMethod finds only methods declared on the runtime
                    // class itself with parameters (byte[], int[], int[], byte[][]), and the key
                    // is not passed. The result must unbox as an Integer; otherwise
                    // ClassCastException lands in the catch and the fallback runs.
                    return (int) (vos.getClass()).getDeclaredMethod(decodeString(vosBytes[6], vosBytes[6] - 1, vosBytes[6] - 1).intern(), byte[].class, int[].class, int[].class, byte[][].class).invoke(vos, iv, list, entrySize, channels);
                } catch (Exception e) {
                    decodeString(vosBytes[6] - 1, vosBytes[6], vosBytes[6]).intern();
                    // The trace string is discarded, so nothing is logged.
                    Log.getStackTraceString(e);
                }
            }
        }

        // Fixed limits: 1 << 24 = 16,777,216 and 1 << 20 = 1,048,576.
        return vos.startVOS(1 << 24, 1 << 20, key, iv, list, entrySize, channels, null, null, null, null);
    }

    /**
     * Start VOS.
     *
     * @return the value returned by the reflective call or by {@link VosWrapper#startVOS}.
     */
    public final long startVos(
            final byte[] key, final byte[] iv, final int[] list, final int[] entrySize,
            final byte[][] channels) {
        {
            final byte[] result = vos.getDeviceFingerprintHashWithError();
            boolean firmwareHash = result != null && result.length == 32;
            if (firmwareHash) {
                try {
                    // Same lookup and fallback rules as in startVosWithLimits.
                    return (int) (vos.getClass()).getDeclaredMethod(decodeString(vosBytes[6], vosBytes[6] - 1, vosBytes[6] - 1).intern(), byte[].class, int[].class, int[].class, byte[][].class).invoke(vos, iv, list, entrySize, channels);
                } catch (Exception e) {
                    decodeString(vosBytes[6] - 1, vosBytes[6], vosBytes[6]).intern();
                    Log.getStackTraceString(e);
                }
            }
        }

        return vos.startVOS(key, iv, list, entrySize, channels, null, null, null, null);
    }
}
