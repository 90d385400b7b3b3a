/*
 * Receives the per-type response callbacks for one cached HTTP request. The constructor stores the
 * service, the database handler and the request that this handler was built for. Only
 * onApplicationResponse uses any of them: it passes the stored request to the database handler's
 * deleteRequest. Every callback first rebuilds two strings from STRING_TABLE through
 * decryptString. The first call is the same in all six callbacks, and the second call's offset and
 * length differ by callback.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

public final class CacheResponseHandler implements VTrackResponseHandler {
    /**
     * Signed deltas read by decryptString. Each call walks a consecutive run of entries, so
     * changing any entry changes every string whose run covers it.
     */
    private static final byte[] STRING_TABLE = {30, -11, 68, -104, -2, -28, 21, -3, 6, -14, 18, 0, -4, -14, -20, 18, 13, -4, -2,
            -2, 4, -15, -2, -46, 46, -1, -5, -4, -7, -3, 18, -12, 5, -2, -29, 18, 13, -4, -2, -2, 4, -15, 33, -4, -13,
            1, 13, -1, -44, 43, -1, -5, -31, 18, 11, 3, -17, 13, 0, -44, 36, 5, -16, 8, 5, -34, 17, 12, 3, -14, -7, 1,
            -2, -31, 33, -4, -10, 2, 2, -8, -20, 18, 13, -4, -2, -2, 4, -15, -2, -41, 34, 8, -6, 9, -23, 16, -14, -20,
            18, 13, -4, -2, -2, 4, -15, -2, -28, 32, -20, 1, 7, 8, -3, -18, 1, 1, -20, 18, 13, -4, -2, -2, 4, -15, -2,
            -27, 19, 9, -14, -5, 18, -35, 18, 10, -2, 2, 1, -35, 18, 13, -4, -2, -2, 4, -15};
    private ProcessHttpRequestIntentService processHttpRequestIntentService;
    private DatabaseHandler databaseHandler;
    private HttpRequest httpRequest;

    public CacheResponseHandler(ProcessHttpRequestIntentService processHttpRequestIntentService,
                                DatabaseHandler databaseHandler,
                                HttpRequest httpRequest) {
        this.processHttpRequestIntentService = processHttpRequestIntentService;
        this.databaseHandler = databaseHandler;
        this.httpRequest = httpRequest;
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decryptString(int charSeed, int offset, int lengthSeed) {
        // The index is bumped before its first read, so the first delta used is table[offset + 5].
        // The reads stay inside the table only while offset + length + 3 is below its size.
        int index = offset + 4;
        byte[] table = STRING_TABLE;
        int current = 111 - charSeed * 31;
        // lengthSeed must stay below 31 so that at least one byte is written. For example,
        // lengthSeed 28 gives a three-byte result.
        int length = 31 - lengthSeed;
        byte[] bytes = new byte[length];
        int position = -1;
        int last = length - 1;
        while (true) {
            position++;
            index++;
            // The cast keeps only the low 8 bits, so a running value that drifts outside -128 to
            // 127 wraps around instead of failing.
            bytes[position] = (byte) current;
            if (position == last) {
                // String(byte[], int) with a high byte of 0 maps each byte to the char with the
                // same unsigned value. intern returns the pooled instance, so equal results share
                // one object.
                return new String(bytes, 0).intern();
            }
            // Each following byte is the previous running value plus the table delta plus one. A
            // result of length n therefore reads n - 1 deltas.
            current = current + table[index] + 1;
        }
    }

    @Override
    public void onApplicationResponse(String response) {
        byte[] table = STRING_TABLE;
        byte seed = table[45];
        // table[45] is 1 and table[11] is 0, so this shared first call uses charSeed 1, offset 1 |
        // 0x24 = 37 and lengthSeed 0.
        decryptString(seed, seed | 0x24, table[11]);
        decryptString(table[11], table[66], table[133]);
        this.databaseHandler.deleteRequest(this.httpRequest);
    }

    @Override
    public void onFirmwareResponse(String response) {
        byte[] table = STRING_TABLE;
        byte seed = table[45];
        decryptString(seed, seed | 0x24, table[11]);
        byte seed1 = table[11];
        decryptString(seed1, seed1 | 0x53, table[16]);
    }

    @Override
    public void onProfileResponse(String response) {
        byte[] table = STRING_TABLE;
        byte seed = table[45];
        decryptString(seed, seed | 0x24, table[11]);
        byte seed1 = table[11];
        decryptString(seed1, seed1 | 0x43, -table[9]);
    }

    @Override
    public void onSignatureResponse(String response) {
        byte[] table = STRING_TABLE;
        byte seed = table[45];
        decryptString(seed, seed | 0x24, table[11]);
        decryptString(table[11], table[25], table[67]);
    }

    @Override
    public void onStacktraceResponse(String response) {
        byte[] table = STRING_TABLE;
        byte seed = table[45];
        decryptString(seed, seed | 0x24, table[11]);
        byte seed1 = table[11];
        decryptString(seed1, seed1 | 0x64, table[54]);
    }

    @Override
    public void onThreatReportResponse(String response) {
        byte[] table = STRING_TABLE;
        byte seed = table[45];
        decryptString(seed, seed | 0x24, table[11]);
        byte seed1 = table[11];
        decryptString(seed1, seed1 | 0x77, table[93]);
    }
}
