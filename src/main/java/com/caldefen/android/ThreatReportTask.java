/*
 * Reacts to three sync callbacks by logging a step and then posting data through ThreatRepository
 * helpers. Each callback rebuilds a value string from STRING_TABLE and stores it under the
 * configured key in SdkState.database when that database is set. It then passes a message, the
 * repository tag and the same value to VosLogger.logInfo. Device sync also writes a preference and
 * posts device details; threat sync posts the endpoint, token, packages and signatures with the
 * int it was given; app sync posts app info for the stored package name.
 */
package com.caldefen.android;

import android.content.Context;
import android.util.Log;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.ThreatRepository;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;

import java.util.List;

public final class ThreatReportTask implements KeypadListener {
    private static final byte[] STRING_TABLE = {113, 60, -43, 120, 11, -3, -64, 71, -74, 61, -7, 19, -76, 71, -74, 57, 13, -21, 16,
            -15, -55, 68, -15, 8, -11, -6, 4, 0, 16, -14, -7, 1, -7, 9, 4, -9, 8, -17, 19, 1, -19, -1, 1, 13, -1, -21,
            16, 1, -14, 0, -8, 20, -20, 5, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85, -74, 65,
            3, -58, -27, 79, -2, 3, 0, -49, 28, 18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, -21, -5, -52, 78, -2,
            -29, 18, 11, 3, -17, 13, 0, -33, 19, 9, -14, -5, 18, -44, 36, -9, 8, -29, 37, -12, -12, 5, -12, -12, 4, 9,
            -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 79, -2, 3, 0, -49, 28, 18, -20, -15,
            37, -12, -12, -33, 36, -4, -3, 7, -21, -5, -52, 78, -2, -29, 18, 11, 3, -17, 13, 0, -52, 46, -1, -40, 36,
            -9, 8, -29, 37, -12, -12, 15, -3, 12, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85,
            -74, 65, 3, -58, -27, 79, -2, 3, 0, -49, 28, 18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, -21, -5, -52,
            78, -2, -29, 18, 11, 3, -17, 13, 0, -49, 32, 16, -14, -7, 1, -29, 36, -9, 8, -29, 37, -12, -12};
    private List packages;
    private List signatures;
    private ThreatRepository threatRepository;
    private String key;
    private String endpoint;
    private String token;
    private Context context;
    private String packageName;

    public ThreatReportTask(ThreatRepository threatRepository,
                            String key4,
                            String endpoint,
                            String token,
                            List packages,
                            List signatures,
                            Context context,
                            String packageName) {
        this.threatRepository = threatRepository;
        this.key = key4;
        this.endpoint = endpoint;
        this.token = token;
        this.packages = packages;
        this.signatures = signatures;
        this.context = context;
        this.packageName = packageName;
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decryptString(int charSeed, int offset, int lengthSeed) {
        byte[] table = STRING_TABLE;
        // The first byte is 115 - 2 * charSeed, and the length is 66 - lengthSeed, so lengthSeed
        // must stay below 66.
        int current = 115 - charSeed * 2;
        // The index is read before it is incremented, so the first delta used is table[offset +
        // 4]. Other helpers start one entry later.
        int index = offset + 4;
        int length = 66 - lengthSeed;
        byte[] bytes = new byte[length];
        int position = 0;
        while (true) {
            bytes[position] = (byte) current;
            // The pre-increment compares the number of bytes written so far with length, so the
            // loop stops right after the last byte.
            if (++position == length) {
                return new String(bytes, 0).intern();
            }
            current = current + table[index] + 1;
            index++;
        }
    }

    @Override
    public void onDeviceSyncRequired() {
        try {
            String key = this.key;
            byte[] table = STRING_TABLE;
            byte seed = table[27];
            // The same value is rebuilt again for the logger below. intern makes both calls yield
            // one shared instance.
            String value = decryptString(seed, seed | 0xb4, table[27]);
            DatabaseHandler database = SdkState.database;
            // decryptString never returns null, so this only skips the log entry when no database
            // is set or the key is null.
            if (database != null && key != null && value != null) {
                database.addLog(key, value, true);
            }
            byte seed1 = table[18];
            String message = decryptString(seed1, seed1 | 0xa1, table[9] + 1);
            String methodName = ThreatRepository.getTag();
            byte seed2 = table[27];
            VosLogger.logInfo(message, methodName, decryptString(seed2, seed2 | 0xb4, table[27]), true);
            SecurePreferences preferences = SecurePreferences.getInstance(this.context);
            String preferenceKey = decryptString(table[23], table[27], table[181]);
            int seed3 = -table[88];
            preferences.put(preferenceKey, decryptString(seed3, seed3 | 0x90, table[72]));
            // The body needs both the details object and the separately computed hash, so both are
            // built before buildRequest.
            DeviceDetails buildDeviceInfo = ThreatRepository.buildDeviceInfo(this.threatRepository);
            String hashedDeviceInfo = ThreatRepository.hashDeviceInfo(this.threatRepository);
            String body = ThreatRepository.buildRequest(this.threatRepository, hashedDeviceInfo, buildDeviceInfo);
            ThreatRepository.postDeviceInfo(this.threatRepository, true, body, context);
        } catch (Exception e) {
            // Any exception from the steps above, including the preference write, is reported
            // through onReportError instead of propagating.
            ThreatRepository.onReportError();
            Log.getStackTraceString(e);
        }
    }

    @Override
    public void onThreatSyncResult(int i) {
        String key = this.key;
        byte[] table = STRING_TABLE;
        byte seed = table[27];
        String value = decryptString(seed, seed | 0x32, table[27]);
        DatabaseHandler database = SdkState.database;
        if (database != null && key != null && value != null) {
            database.addLog(key, value, true);
        }
        byte seed1 = table[18];
        String message = decryptString(seed1, seed1 | 0xa1, table[9] + 1);
        String methodName = ThreatRepository.getTag();
        byte seed2 = table[27];
        VosLogger.logInfo(message, methodName, decryptString(seed2, seed2 | 0x32, table[27]), true);
        // Unlike device sync, this path has no catch, so failures here reach the caller.
        this.threatRepository.postSendThreatInfo(this.endpoint, this.token, i, packages, signatures, context);
    }

    @Override
    public void onAppSyncRequired() {
        // App info is built before anything is logged, so an exception here also skips the log
        // entry.
        final AppInfo buildAppInfo = ThreatRepository.buildAppInfo(this.threatRepository, context, packageName);
        String key = this.key;
        byte[] table = STRING_TABLE;
        byte seed = table[27];
        String value = decryptString(seed, seed | 0x73, table[67]);
        DatabaseHandler database = SdkState.database;
        if (database != null && key != null && value != null) {
            database.addLog(key, value, true);
        }
        byte seed1 = table[18];
        String message = decryptString(seed1, seed1 | 0xa1, table[9] + 1);
        String methodName = ThreatRepository.getTag();
        byte seed2 = table[27];
        VosLogger.logInfo(message, methodName, decryptString(seed2, seed2 | 0x73, table[67]), true);
        ThreatRepository.postAppInfo(this.threatRepository, true, buildAppInfo, context);
    }

}
