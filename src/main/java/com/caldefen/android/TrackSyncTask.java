/*
 * Posts a sync payload and delivers the response through FileCallback.onUpdate. The flow matches
 * TrackReportTask. It returns without a request or callback when the payload is empty, logs the
 * status of each response and calls onError with the code unless it is 200. A null response is
 * only logged. On a VGException it calls onError and logs a decoded prefix plus the message. Here
 * the constructor-decoded requestTag is passed as the second post argument, and the third is
 * decoded inline on each run.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

public final class TrackSyncTask implements Runnable {
    private VTrackWebService service;
    private String payload;
    private Context context;
    private FileCallback callback;
    /**
     * Decoded once in the constructor; run reads it through the local doConnect.
     */
    private String requestTag;
    /**
     * Signed differences for decodeString. Entries 1, 5, 9, 11, 20, 28, 163, 247, 249 and 250 are
     * also read directly as numbers for its arguments.
     */
    private final static byte[] encodedBytes = {
    8, 104, -44, 36, -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, 63, -59, -9, 4, 1, 12, -10,
    13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -70, 5, 12, 3, -19, 15, 2, -5, 3, 2, -8, 62, -54, -3, -13, 70, -56,
    -19, 21, -2, -11, -4, 11, -6, 1, 2, 3, -10, -1, 84, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -70,
    5, 12, 3, -19, 15, 2, -5, 3, 2, -8, 62, -54, -3, -13, 70, -56, -19, 21, -2, -11, -4, 11, -6, 1, 2, 3, -10,
    -1, 84, -84, 12, -10, 13, 4, -3, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -70, 5, 12, 3, -19, 15,
    2, -5, 3, 2, -8, 62, -54, -3, -13, 70, -56, -19, 21, -2, -11, -4, 11, -6, 1, 2, 3, -10, -1, 84, -82, 13,
    -14, 3, 1, 1, -5, 14, 34, -44, 11, -1, 43, 26, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -70, 5, 12,
    3, -19, 15, 2, -5, 3, 2, -8, 62, -54, -3, -13, 70, -56, -19, 21, -2, -11, -4, 11, -6, 1, 2, 3, -10, -1, 12,
    -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -70, 5, 12, 3, -19, 15, 2, -5, 3, 2, -8, 62, -54, -3, -13, 70,
    -56, -19, 21, -2, -11, -4, 11, -6, 1, 2, 3, -10, -1, 58, 2, -30, 17, -2, -8, 20, -14, 3, 15, -18, -13, -4,
    13, 6, -2, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -70, 5, 12, 3, -19, 15, 2, -5, 3, 2, -8, 62,
    -54, -3, -13, 70, -56, -19, 21, -2, -11, -4, 11, -6, 1, 2, 3, -10, -1, 84, -82, 13, -14, 3, 1, 1, -5, 14,
    69, -73, -10, 83, -78, -7, 9, 0
    };

    // Rebuilds a string from the running differences stored in encodedBytes
    private static String decodeString(int initVal, int offset, int count) {
        // Start = offset + 4, first byte = initVal + 86, length = 59 - count. For example, offset
        // 161 starts at index 165 and count 9 gives 50 bytes. count must be below 59, or the first
        // store has no room.
        int ofst = offset + 4;
        int curIdx = initVal + 86;
        int tableLen = 59 - count;
        int len = 0;
        byte[] decodedBytes = new byte[tableLen];

        do {
            decodedBytes[len++] = (byte) curIdx;
            if (len == tableLen) {
                break;
            }
            // next value
            curIdx -= TrackSyncTask.encodedBytes[ofst++];
        } while (true);
        return (new String(decodedBytes, 0)).intern();
    }

    public TrackSyncTask(VTrackWebService service, String payload, Context context, FileCallback callback) {
        this.service = service;
        this.payload = payload;
        this.context = context;
        this.callback = callback;
        this.requestTag = decodeString(-TrackSyncTask.encodedBytes[249], 161, TrackSyncTask.encodedBytes[250]);
    }

    @Override
    public final void run() {
        byte mask = TrackSyncTask.encodedBytes[5];
        // mask | 0xf4 is always at least 0xf4, whatever table byte mask holds. The same triple is
        // decoded again in each branch below.
        String title = decodeString(mask, mask | 0xf4, TrackSyncTask.encodedBytes[163]);
        String requestTag = decodeString(-TrackSyncTask.encodedBytes[249], TrackSyncTask.encodedBytes[247] - 1, -TrackSyncTask.encodedBytes[20]);
        String doConnect = this.requestTag;

        String url = this.payload;
        try {
            // TextUtils.isEmpty covers both null and "", so an empty payload ends run with no
            // request, log entry or callback.
            if (!
                    TextUtils.
                            isEmpty(
                                    url)) {
                // Unlike TrackReportTask, the stored tag goes second and a freshly decoded string
                // goes third; the last argument is null.
                Response response = SecureHttpUrlConnection.
                        post_urlconnection(
                                SdkState.
                                        lastMessage,
                                doConnect,
                                decodeString(TrackSyncTask.encodedBytes[11], TrackSyncTask.encodedBytes[5], TrackSyncTask.encodedBytes[163]),
                                url,
                                this.context,
                                null);
                if (response
                        != null) {
                    int statusCode = response.
                            responseCode;
                    String strStatusCode = statusCode + "";

                    String section = decodeString(mask, mask | 0xf4, TrackSyncTask.encodedBytes[163]);
                    // The key is a decoded prefix plus the status text, and it is written for
                    // every response before the status is checked.
                    String key = decodeString(-TrackSyncTask.encodedBytes[249], TrackSyncTask.encodedBytes[1] + 1, TrackSyncTask.encodedBytes[9]) + strStatusCode;
                    String value = SdkState.userAgent;
                    DatabaseHandler database = SdkState.database;
                    if (database != null && value != null && key != null) {
                        database.addLog(value, key, true);
                    }
                    // Any code other than 200 is a failure, including other 2xx codes, and
                    // onUpdate is not called.
                    if (statusCode != 200) {
                        // report the failing status code
                        callback.onError(decodeString(-TrackSyncTask.encodedBytes[249], 202, TrackSyncTask.encodedBytes[250] - 1) + statusCode);
                        return;
                    } else {
                        // success, 200
                        url = new String(response.response);
                        callback.onUpdate(url);
                    }
                } else {
                    // With a null response, only a decoded message is logged, and neither callback
                    // is called.
                    String section = decodeString(mask, mask | 0xf4, TrackSyncTask.encodedBytes[163]);
                    String key = decodeString(-TrackSyncTask.encodedBytes[249], 259, TrackSyncTask.encodedBytes[5]);
                    String value = SdkState.userAgent;
                    DatabaseHandler database = SdkState.database;
                    if (database != null && value != null && key != null) {
                        database.addLog(value, key, true);
                    }
                }
            }
        } catch (VGException exception) {
            // error handling
            callback.onError(decodeString(-TrackSyncTask.encodedBytes[249], 202, TrackSyncTask.encodedBytes[250] - 1) + exception.getMessage());
            String section = decodeString(mask, mask | 0xf4, TrackSyncTask.encodedBytes[163]);
            String tag = decodeString(-TrackSyncTask.encodedBytes[249], 161, TrackSyncTask.encodedBytes[250]);
            String value = SdkState.userAgent;
            String msg = decodeString(-TrackSyncTask.encodedBytes[249], TrackSyncTask.encodedBytes[28], TrackSyncTask.encodedBytes[28] + 1) + exception.getMessage();
            DatabaseHandler database = SdkState.database;
            if (database != null && value != null && msg != null) {
                database.addLog(value, msg, true);
            }
        }
    }
}
