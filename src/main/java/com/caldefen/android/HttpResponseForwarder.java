package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

/**
 * Response handler for a cached {@link HttpRequest}.
 * After a threat report response the request is handed back to the {@link DatabaseHandler}.
 */
public final class HttpResponseForwarder implements VTrackResponseHandler {
    /**
     * The {@link ProcessHttpRequestIntentService} that sent the request.
     */
    private ProcessHttpRequestIntentService service;

    /**
     * The database holding the cached requests.
     */
    private DatabaseHandler databaseHandler;

    /**
     * The request this handler answers.
     */
    private HttpRequest request;

    /**
     * Constructor for HttpResponseForwarder.
     * @param session the service that sent the request
     * @param handler the database holding the cached requests
     * @param request the request this handler answers
     */
    public HttpResponseForwarder(ProcessHttpRequestIntentService session, DatabaseHandler handler, HttpRequest request) {
        this.service = session;
        this.databaseHandler = handler;
        this.request = request;
    }

    private static final byte[] encodedStrings = {84, -125, 59, -26, 2, 28, -21, 3, -6, 14, -18, 0, 4, 14, 20, -18, -13, 4, 2, 2, -4,
            15, 2, 46, -46, 1, 5, 4, 7, 3, -18, 12, -5, 2, 29, -18, -13, 4, 2, 2, -4, 15, -33, 4, 13, -1, -13, 1, 44,
            -43, 1, 5, 31, -18, -11, -3, 17, -13, 0, 44, -36, -5, 16, -8, -5, 34, -17, -12, -3, 14, 7, -1, 2, 31, -33,
            4, 10, -2, -2, 8, 20, -18, -13, 4, 2, 2, -4, 15, 2, 41, -34, -8, 6, -9, 23, -16, 14, 20, -18, -13, 4, 2, 2,
            -4, 15, 2, 28, -32, 20, -1, -7, -8, 3, 18, -1, -1, 20, -18, -13, 4, 2, 2, -4, 15, 2, 27, -19, -9, 14, 5,
            -18, 35, -18, -10, 2, -2, -1, 35, -18, -13, 4, 2, 2, -4, 15};


    /**
     * mask is 126, so mask & 0x1c5 is 4 and mask & 0x1f8 is 120.
     */
    private static int mask = 63+63;

    /**
     * Decodes a string from {@link #encodedStrings}.
     * @return The corresponding decoded string.
     */
    private static String decodeString(int five, int four, int three) {
        // The length is 31 - four, so four must be below 31: 31 gives an empty array that the
        // first write overruns, and more gives NegativeArraySizeException. Each later byte
        // subtracts encodedStrings[k] - 1, reading from three + 4.
        int decodedChar = 111 - five * 31,
                maxSize =  31 - four,
                i = -1,
                k = three + 4;
        byte[] decodedBytes = new byte[maxSize];

        for (;;) {
            // i starts at -1 so that the pre-increment writes index 0 first.
            decodedBytes[++i] = (byte) decodedChar;
            if (i == maxSize-1) {
                break;
            }
            decodedChar += - encodedStrings[k++] + 1;
        }
        return new String(decodedBytes, 0).intern();
    }

    @Override
    public final void onApplicationResponse(final String s) {
        // This call is shared by every callback: 31 bytes from index 42. All decoded strings in
        // this class are discarded.
        decodeString(encodedStrings[25], encodedStrings[11], encodedStrings[11] | 0x26);
        // 21 bytes from index 22.
        decodeString(encodedStrings[11], encodedStrings[76], encodedStrings[113]);
    }

    @Override
    public final void onFirmwareResponse(String s) {
        decodeString(encodedStrings[25], encodedStrings[11], encodedStrings[11] | 0x26);
        // 18 bytes from index 88.
        decodeString(encodedStrings[11], encodedStrings[44], encodedStrings[0]);
    }

    @Override
    public final void onProfileResponse(String s) {
        decodeString(encodedStrings[25], encodedStrings[11], encodedStrings[11] | 0x26);
        // 17 bytes from index 8.
        decodeString(encodedStrings[11], encodedStrings[9], mask & 0x1c5);
    }

    @Override
    public final void onSignatureResponse(String s) {
        decodeString(encodedStrings[25], encodedStrings[11], encodedStrings[11] | 0x26);
        // 19 bytes from index 4.
        decodeString(encodedStrings[11], encodedStrings[31], encodedStrings[11]);
    }

    @Override
    public final void onStacktraceResponse(String s) {
        decodeString(encodedStrings[25], encodedStrings[11], encodedStrings[11] | 0x26);
        // 20 bytes from index 105.
        decodeString(encodedStrings[11], -encodedStrings[54], 101);
    }

    /**
     * Called when the threat report request has been answered; removes the request from the cache.
     */
    @Override
    public final void onThreatReportResponse(final String message) {
        decodeString(encodedStrings[25], encodedStrings[11], encodedStrings[11] | 0x26);
        // 22 bytes from index 124, ending at the last entry.
        decodeString(encodedStrings[11], -encodedStrings[93], mask & 0x1f8);
        // Only this callback touches the database; the others leave the request cached.
        // databaseHandler is not null-checked, so the constructor must receive one.
        databaseHandler.deleteRequest(request);
    }

}
