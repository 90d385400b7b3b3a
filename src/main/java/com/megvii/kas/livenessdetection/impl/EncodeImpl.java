/*
 * Passes non-empty data with a key and non-negative mode to a native routine and Base64-decodes
 * the string it returns.
 */
package com.megvii.kas.livenessdetection.impl;

import android.util.Base64;

public class EncodeImpl {
    private static native String nativeEncode(byte[] data, boolean flagA, boolean flagB, int mode, String key);

    public static byte[] readWithoutKey(byte[] data) {
        return read(data, 0, (String)null);
    }

    public static byte[] read(byte[] data, int mode, String key) {
        if (data != null && data.length != 0) {
            // With no key the same input array is returned uncopied, before the mode is checked.
            if (key == null) {
                return data;
            } else if (mode < 0) {
                return null;
            } else {
                String encoded = nativeEncode(data, false, false, mode, key);
                // A null native result gives null; flag 0 selects Base64 default decoding.
                return encoded == null ? null : Base64.decode(encoded, 0);
            }
        } else {
            return null;
        }
    }
}
