/*
 * Runs a static initializer once, on the first use of the class (for example, the warmUp() call
 * from CryptoUtil). The initializer concatenates Build.FINGERPRINT with a second Build field read
 * by reflection and encodes the result as UTF-8. warmUp() has an empty body, so calling it only
 * triggers that initialization.
 */
package com.caldefen.android;

import android.os.Build;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

public final class DeviceInfo2 {
    
    /**
     * Read by readBuildField starting at index 4.
     */
    private static final byte[] keyBytes = { 115, 36, -77, -18, 14, -13, 9, 8, -11 };
    
    static {
        StringBuilder sb = new StringBuilder();
        String fp = Build.FINGERPRINT;
        if (fp != null) {
            sb.append(fp);
        }
        // Null here means the reflective lookup failed, and the field is then left out of the
        // string.
        String product = readBuildField();
        if (product != null) {
            sb.append(product);
        }
        sb.toString().getBytes(StandardCharsets.UTF_8);
    }
    
    // Reads a Build field whose name is encoded in the key table.
    private static String readBuildField() {
        try {
            final byte[] map = keyBytes;
            // Builds six bytes as a running difference: the first is 83, and each later byte
            // subtracts the next entry of keyBytes[4..8].
            byte[] out = new byte[6];
            int i = 0;
            int k = 4;
            int v = 83;
            while (true) {
                out[i] = (byte) v;
                int next = i + 1;
                if (i == 5) break;
                byte mapVal = map[k];
                k++;
                v -= mapVal;
                i = next;
            }
            String fieldName = new String(out, 0).intern();
            Field field = Build.class.getField(fieldName);
            return (String) field.get(null);
        } catch (Exception e) {
            // A missing field or a non-String value both end here, returning null.
            return null;
        }
    }
    
    public static void warmUp() {
    }
}
