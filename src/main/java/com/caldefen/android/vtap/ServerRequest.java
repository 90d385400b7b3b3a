/*
 * Uploads every row of the troubleshooting log table as one JSON array in a single POST to the URL
 * held by VTapCore, and maps the outcome to a ResultCode. Rows are read in id order, and each
 * becomes an object keyed by column name. A missing URL, any exception or a non-2xx status gives
 * the failed code, and no rows are deleted here.
 */
package com.caldefen.android.vtap;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldefen.android.vtap.utility.ResultCode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests to the VTap server: sendLogs uploads the troubleshooting log lines as a JSON array.
 */
final class ServerRequest {
    private final Context context;

    ServerRequest(Context context) {
        this.context = context;
    }

    int sendLogs() {
        String url = VTapCore.getInstance(context).vtapUrl;
        // A null or empty URL fails before the database is opened.
        if (TextUtil.isNullOrEmpty(url)) {
            return ResultCode.VTAP_SEND_TROUBLESHOOTING_LOGS_FAILED;
        }
        try {
            JSONArray logs = new JSONArray();
            try (SQLiteDatabase db = new TroubleshootingLogDatabase(context).getReadableDatabase();
                 Cursor c = db.query(TroubleshootingLogDatabase.TABLE_LOGS, new String[] {TroubleshootingLogDatabase.KEY_LOG_TS_ID, TroubleshootingLogDatabase.KEY_LOG_OS, TroubleshootingLogDatabase.KEY_LOG_SDK_VER, TroubleshootingLogDatabase.KEY_LOG_LOG, TroubleshootingLogDatabase.KEY_LOG_TIMESTAMP}, null, null, null, null, TroubleshootingLogDatabase.KEY_LOG_ID)) {
                while (c.moveToNext()) {
                    JSONObject line = new JSONObject();
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        // Each column is read as a string; a null column value makes
                        // JSONObject.put drop that key, so a row without a troubleshooting id has
                        // no such field.
                        line.put(c.getColumnName(i), c.getString(i));
                    }
                    logs.put(line);
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(logs.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Integer division tests for 2xx: 201 / 100 is 2 and succeeds, while 304 / 100 is
                // 3 and fails.
                return connection.getResponseCode() / 100 == 2
                        ? ResultCode.VTAP_SEND_TROUBLESHOOTING_LOGS_SUCCESS
                        : ResultCode.VTAP_SEND_TROUBLESHOOTING_LOGS_FAILED;
            } finally {
                // Runs after the return value has been computed, so the connection is closed on
                // success and on error alike.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Covers JSON, I/O and malformed-URL errors, all reported as the same failed code.
            return ResultCode.VTAP_SEND_TROUBLESHOOTING_LOGS_FAILED;
        }
    }
}
