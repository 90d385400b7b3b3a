/*
 * Receives the per-type response callbacks for one retried request, and removes the stored request
 * from the database only after a stacktrace response. The constructor keeps the service, the
 * database handler and the request. Each callback rebuilds two strings from STRING_TABLE through
 * decryptString, and the first call is identical in all six. decryptString uses the same
 * arithmetic as the cache handler's helper, but its arguments come in the order charSeed,
 * lengthSeed, offset.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

public final class RetryResponseHandler implements VTrackResponseHandler {
    private static final byte[] STRING_TABLE = {104, -95, 125, -12, -2, -28, 21, -3, 6, -14, 18, 0, -4, -14, -20, 18, 13, -4, -2,
            -2, 4, -15, -2, -46, 46, -1, -5, -4, -7, -3, 18, -12, 5, -2, -29, 18, 13, -4, -2, -2, 4, -15, 33, -4, -13,
            1, 13, -1, -44, 43, -1, -5, -31, 18, 11, 3, -17, 13, 0, -44, 36, 5, -16, 8, 5, -34, 17, 12, 3, -14, -7, 1,
            -2, -31, 33, -4, -10, 2, 2, -8, -20, 18, 13, -4, -2, -2, 4, -15, -2, -41, 34, 8, -6, 9, -23, 16, -14, -20,
            18, 13, -4, -2, -2, 4, -15, -2, -28, 32, -20, 1, 7, 8, -3, -18, 1, 1, -20, 18, 13, -4, -2, -2, 4, -15, -2,
            -27, 19, 9, -14, -5, 18, -35, 18, 10, -2, 2, 1, -35, 18, 13, -4, -2, -2, 4, -15};
    /**
     * A mutable static that is read only in onThreatReportResponse. There, 55 | 0x40 = 119 gives
     * the offset.
     */
    private static int tableSeed = 55;
    private ProcessHttpRequestIntentService processHttpRequestIntentService;
    private DatabaseHandler databaseHandler;
    private HttpRequest httpRequest;

    public RetryResponseHandler(ProcessHttpRequestIntentService processHttpRequestIntentService,
                                DatabaseHandler databaseHandler,
                                HttpRequest httpRequest) {
        this.processHttpRequestIntentService = processHttpRequestIntentService;
        this.databaseHandler = databaseHandler;
        this.httpRequest = httpRequest;
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decryptString(int charSeed, int lengthSeed, int offset) {
        // Incrementing before the read means the first delta is table[offset + 5], matching the
        // cache handler's helper for the same offset.
        int index = offset + 4;
        int current = 111 - charSeed * 31;
        int length = 31 - lengthSeed;
        byte[] table = STRING_TABLE;
        byte[] bytes = new byte[length];
        int last = length - 1;
        // position starts at 0 and advances only after the end check. Exactly length bytes are
        // written, and the last one needs no further delta.
        int position = 0;
        while (true) {
            index++;
            bytes[position] = (byte) current;
            if (position == last) {
                return new String(bytes, 0).intern();
            }
            position++;
            current = current + table[index] + 1;
        }
    }

    @Override
    public void onApplicationResponse(String response) {
        byte[] table = STRING_TABLE;
        byte seed = table[45];
        byte seed1 = table[11];
        // seed1 is table[11] = 0, so the offset is 0 | 0x25 = 37 and the lengthSeed is 0.
        decryptString(seed, seed1, seed1 | 0x25);
        decryptString(table[11], table[133], table[66]);
    }

    @Override
    public void onFirmwareResponse(String response) {
        byte[] table = STRING_TABLE;
        byte seed = table[45];
        byte seed1 = table[11];
        decryptString(seed, seed1, seed1 | 0x25);
        decryptString(table[11], table[16], 83);
    }

    @Override
    public void onProfileResponse(String response) {
        byte[] table = STRING_TABLE;
        byte seed = table[45];
        byte seed1 = table[11];
        decryptString(seed, seed1, seed1 | 0x25);
        decryptString(table[11], -table[9], 67);
    }

    @Override
    public void onSignatureResponse(String response) {
        byte[] table = STRING_TABLE;
        byte seed = table[45];
        byte seed1 = table[11];
        decryptString(seed, seed1, seed1 | 0x25);
        decryptString(table[11], table[67], table[25]);
    }

    @Override
    public void onStacktraceResponse(String response) {
        byte[] table = STRING_TABLE;
        byte seed = table[45];
        byte seed1 = table[11];
        decryptString(seed, seed1, seed1 | 0x25);
        decryptString(table[11], table[54], 100);

        // Only this callback deletes the stored request, so every other response type leaves it in
        // the database.
        this.databaseHandler.deleteRequest(this.httpRequest);
    }

    @Override
    public void onThreatReportResponse(String response) {
        byte[] table = STRING_TABLE;
        byte seed = table[45];
        byte seed1 = table[11];
        decryptString(seed, seed1, seed1 | 0x25);
        decryptString(table[11], table[93], tableSeed | 0x40);
    }
}
