/*
 * Posts a report payload and passes the result to a FileCallback. run sends the payload through
 * SecureHttpUrlConnection.post_urlconnection with SdkState.lastMessage, the requestTag decoded in
 * the constructor and a further decoded string. It logs the HTTP status to the SDK database, then
 * calls onSuccess with the body on 200 or onError with the code otherwise. A null response is only
 * logged, an empty payload does nothing, and a VGException produces onError plus a log entry.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

public final class TrackReportTask implements Runnable {

    private VTrackWebService service;
    private String payload;
    private Context context;
    private FileCallback callback;
    /**
     * Decoded once in the constructor and passed by run as the second argument of the post.
     */
    private String requestTag;

    /**
     * Signed differences for decodeString. Entries 0, 8, 27, 41, 98 and 102 are also read directly
     * as numbers for its arguments.
     */
    private final static byte[] encodedBytes = {
    53, 96, 57, 78, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -53, -11, -8, 9,
    2, -3, 14, -3, 55, -56, -19, 21, -2, -11, -4, 11, -6, 1, 65, -63, 3, -10, -1, 58, -15, 0, 4, 3, 6, 2, -19,
    11, -6, 1, 63, -59, -9, 4, 1, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -53, -11, -8, 9, 2, -3, 14,
    -3, 55, -56, -19, 21, -2, -11, -4, 11, -6, 1, 65, -63, 3, -10, -1, 84, -84, 12, -10, 13, 4, -3, 2, -30, 17,
    -2, -8, 20, -14, 3, 15, -18, -13, -4, 13, 6, -2, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -53, -11,
    -8, 9, 2, -3, 14, -3, 55, -56, -19, 21, -2, -11, -4, 11, -6, 1, 65, -63, 3, -10, -1, 84, -82, 13, -14, 3, 1,
    1, -5, 14, 34, -44, 11, -1, 43, 26, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -53, -11, -8, 9, 2,
    -3, 14, -3, 55, -56, -19, 21, -2, -11, -4, 11, -6, 1, 65, -63, 3, -10, -1, 84, -82, 13, -14, 3, 1, 1, -5,
    14, 69, -73, -10, 83, -78, -7, 9, 0, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -53, -11, -8, 9, 2,
    -3, 14, -3, 55, -56, -19, 21, -2, -11, -4, 11, -6, 1, 65, -63, 3, -10, -1
    };

    /**
     * Combined in run as seed | 0x80 and seed + 4 to build decodeString arguments.
     */
    private static int seed = 31;

    public TrackReportTask(VTrackWebService service, String payload, Context context, FileCallback callback) {
        this.service = service;
        this.payload = payload;
        this.context = context;
        this.callback = callback;
        this.requestTag = decodeString(TrackReportTask.encodedBytes[41], TrackReportTask.encodedBytes[102], TrackReportTask.encodedBytes[41]);
    }

    // Rebuilds a string from the running differences stored in encodedBytes
    private static String decodeString(int offset, int count, int initVal) {
        // Length = count + 16, start = 214 - offset, first byte = 116 - initVal. For example,
        // offset 210 starts at index 4 and count 5 gives 21 bytes.
        int tableLen = count + 16;
        int ofst = 214 - offset;
        int curIdx = 116 - initVal;
        int len = 0;
        byte[] decodedBytes = new byte[tableLen];

        do {
            decodedBytes[len++] = (byte) curIdx;
            if (len == tableLen) {
                break;
            }
            // next value
            curIdx -= TrackReportTask.encodedBytes[ofst++];
        } while (true);
        // High byte 0 keeps each byte's low 8 bits as the char.
        return (new String(decodedBytes, 0)).intern();
    }

    @Override
    public final void run() {
        String title = decodeString(117, TrackReportTask.encodedBytes[41], -TrackReportTask.encodedBytes[98]);
        // 31 | 0x80 is 159, and 159 & 0x7b is 27; these become the offset and count arguments
        // below.
        int mask = TrackReportTask.seed | 0x80;
        String label = decodeString(mask, mask & 0x7b, TrackReportTask.encodedBytes[41]);
        String requestTag = this.requestTag;
        String doConnect = decodeString(174, TrackReportTask.encodedBytes[41], -TrackReportTask.encodedBytes[8]);

        String url = this.payload;
        try {
            // TextUtils.isEmpty is true for null as well as "", so a missing payload sends
            // nothing, logs nothing and calls neither callback.
            if (!
                    TextUtils.
                            isEmpty(
                                    url)) {
                Response response = SecureHttpUrlConnection.
                        post_urlconnection(
                                SdkState.
                                        lastMessage,
                                requestTag,
                                doConnect,
                                url,
                                this.context,
                                null);
                if (response
                        != null) {
                    // The status is logged before it is checked, so every response, good or bad,
                    // leaves a database entry made of a decoded prefix followed by the code.
                    int statusCode = response.
                            responseCode;
                    String strStatusCode = statusCode + "";

                    String section = decodeString(117, TrackReportTask.encodedBytes[41], -TrackReportTask.encodedBytes[98]);
                    String key = decodeString(102, TrackReportTask.seed + 4, TrackReportTask.encodedBytes[41]) + strStatusCode;
                    String value = SdkState.userAgent;
                    DatabaseHandler database = SdkState.database;
                    if (database != null && value != null && key != null) {
                        database.addLog(value, key, true);
                    }

                    // Only exactly 200 counts as success; other 2xx codes such as 204 go to
                    // onError.
                    if (statusCode != 200) {
                        // report the failing status code
                        callback.onError(decodeString(210, TrackReportTask.encodedBytes[27], TrackReportTask.encodedBytes[41]) + statusCode);
                        return;
                    } else {
                        // success, 200
                        url = new String(response.response);
                        callback.onSuccess(url);
                    }
                } else {
                    // With no response, the failure is only logged, and the callback is never
                    // called, so the caller gets no result for this run.
                    String section = decodeString(117, TrackReportTask.encodedBytes[41], -TrackReportTask.encodedBytes[98]);
                    String key = decodeString(TrackReportTask.encodedBytes[0] - 1, 37, TrackReportTask.encodedBytes[41]);
                    String value = SdkState.userAgent;
                    DatabaseHandler database = SdkState.database;

                    if (database != null && value != null && key != null) {
                        database.addLog(value, key, true);
                    }
                }
            }
        } catch (VGException exception) {
            // error handling
            callback.onError(decodeString(210, TrackReportTask.encodedBytes[27], TrackReportTask.encodedBytes[41]) + exception.getMessage());
            // Only VGException is caught here; any other exception propagates out of run. onError
            // is called before the log write, and the write is skipped when the message is null.
            String section = decodeString(117, TrackReportTask.encodedBytes[41], -TrackReportTask.encodedBytes[98]);
            String key = decodeString(TrackReportTask.encodedBytes[41], TrackReportTask.encodedBytes[102], TrackReportTask.encodedBytes[41]);
            String value = SdkState.userAgent;
            String message = exception.getMessage();
            DatabaseHandler database = SdkState.database;
            if (database != null && value != null && message != null) {
                database.addLog(value, message, true);
            }
        }
    }
}
