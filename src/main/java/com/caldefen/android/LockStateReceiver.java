/*
 * Logs each received intent, with the core's permission state, to the SDK database and to
 * VosLogger. It then returns at once if permissions were granted; otherwise it hands the intent on
 * to VGuardCore. For one particular action, it first calls lockVOS on the verifier's vos object,
 * passes true to access$3600 and logs the returned code. A string extra holding another lockVOS
 * result is added to the intent before it is forwarded.
 */
package com.caldefen.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

final class LockStateReceiver extends BroadcastReceiver {

    LockStateReceiver(VGuardCore core) {
        super();
        this.core = core;
    }

    private VGuardCore core;

    @Override
    public final void onReceive(Context context, Intent intent) {
        byte[] data = LockStateReceiver.encoded;
        LockStateReceiver.decodeString(-data[79], 91, data[13]);
        new StringBuilder().append(LockStateReceiver.decodeString(data[67], mask & 0x1e7, -data[4])).append(intent.toString());

        // A database row is written only when SdkState.database exists and both key and value are
        // non-null. The final argument is true here and false for the lock entry below.
        String key = VGuardCore.logTag;
        String value = LockStateReceiver.decodeString(39, 165, mask & 0x17) + core.permissionsGranted;
        DatabaseHandler database = SdkState.database;
        if ((database != null) && (key != null) && (value != null)) {
            database.addLog(key, value, true);
        }
        VosLogger.logInfo(LockStateReceiver.decodeString(mask & 0xa0, 79, -data[90]), LockStateReceiver.decodeString(39, 146, -data[84]) + core.permissionsGranted, LockStateReceiver.decodeString(-data[79], 91, data[13]), false);

        // With permissions granted, handling ends here, so neither lockVOS nor the forwarding at
        // the end runs.
        if (core.permissionsGranted) {
            return;
        }

        // The action must match and celVerifier must be non-null. Either failing skips the lock
        // and its logging, but the intent is still forwarded.
        if ((LockStateReceiver.decodeString(data[145] + 1, data[13], data[65])).equals(intent.getAction()) && (core.celVerifier != null)) {
            // lockVOS returns an int code, which is logged below between a prefix and a suffix
            // from decodeString.
            int vos = core.celVerifier.vos.lockVOS();

            // access$3600 is called with the core and true right after the lock and before its
            // result is logged.
            VGuardCore.access$3600(core, true);

            LockStateReceiver.decodeString(-data[79], 91, data[13]);
            new StringBuilder().append(LockStateReceiver.decodeString(67, data[22] + 1, data[83])).append(vos);

            String getKey2 = VGuardCore.logTag;
            String prefix = LockStateReceiver.decodeString(39, mask + 2, data[15]);
            byte b1 = data[6];
            String value2 = prefix + vos + LockStateReceiver.decodeString(b1, b1 | 0x92, 39);

            DatabaseHandler database2 = SdkState.database;
            if ((database2 != null) && (getKey2 != null) && (value2 != null)) {
                database2.addLog(getKey2, value2, false);
            }

            VosLogger.logInfo(LockStateReceiver.decodeString(mask & 0xa0, 79, -data[90]), LockStateReceiver.decodeString(39, data[145], data[86]) + vos, LockStateReceiver.decodeString(-data[79], 91, data[13]), false);
        }

        intent.setAction(intent.getAction());
        // lockVOS is called again here, separately from the call above, and its result follows a
        // prefix from decodeString as the extra value. This happens for any action, not only the
        // one matched above.
        if (core.celVerifier != null) {
            int v = data[145] + 1;
            byte b1 = data[6];
            intent.putExtra(LockStateReceiver.decodeString(v, b1, b1), (LockStateReceiver.decodeString(39, -data[90], -data[4]) + core.celVerifier.vos.lockVOS()));
        }

        // The core gets the intent whenever permissions were not granted, with or without the
        // extra.
        VGuardCore.access$3300(core, intent);
    }

    /**
     * Static and never changed in this class. Masked forms of it are used as decodeString
     * arguments.
     */
    private static int mask = 124;
    private static final byte[] encoded = {42, -88, 33, 116, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -65, 13, 8, -3, 8, -34, 13, -7, 50, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -65, 13, 8, -3, 8, -34, 13, -7, 50, 27, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -75, -2, 13, -7, 26, -18, -14, 0, 4, 5, 44, -43, 12, 0, 70, -7, 2, 29, -18, 3, -1, -3, -12, 18, 70, 16, -45, 21, -16, 15, 24, -19, -12, 14, -5, 3, -12, -36, 6, -10, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -75, -2, 13, -7, 26, -18, -14, 0, 4, 5, 44, -43, 12, 0, 70, -2, 13, -7, 26, -18, -14, 0, 4, 5, 44, -43, 12, 0, 44, 27, -30, -3, 0, 85, -85, 74, -65, -3, 58, 12, 7, -19, 76, -50, -12, 11, -13, 4, 7, 6, 55, -71, 16, -13, 21, -16, 15, 55, -29, -2, 13, -7, -19, 10, 8, -3, 12, 7, -19, 76, -50, -12, 11, -13, 4, 7, 6, 55, -71, 16, -13, 21, -16, 15, 55, -23, -2, -8, 6, -9, 23, -16, 14, -25, 14, 14, -14, 0, 4, 5, -16, 29, -11, 12, 0};

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(int v, int v1, int v2) {
        // The running value starts at v + 41, reads go from index 169 - v1 onward, and the result
        // has 40 - v2 bytes. Each step subtracts the table byte and adds one.
        int v3 = v + 41;
        int v4 = 169 - v1;
        int v5 = 40 - v2;
        byte[] data = LockStateReceiver.encoded;
        byte[] bytes = new byte[v5];
        int v6 = v5 - 1;
        int pos = 0;
        while (true) {
            bytes[pos] = (byte) v3;
            if (pos == v6) {
                return new String(bytes, 0).intern();
            }
            ++pos;
            byte v7 = data[v4];
            ++v4;
            v3 = v3 - v7 + 1;
        }
    }
}
