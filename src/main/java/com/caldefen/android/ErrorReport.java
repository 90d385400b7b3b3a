/*
 * Builds a JSON error report for a throwable. It follows the cause chain to the deepest cause,
 * then collects a format number, the OS release, device info, the current time in milliseconds and
 * a stack trace capped at 1000 characters, and nests them under one key of an outer object. Field
 * names are rebuilt from the byte table by decodeString. Any failure yields null, which
 * buildReportString passes on.
 */
package com.caldefen.android;

import android.os.Build;
import android.text.format.Time;

import com.caldefen.android.internal.vguard.util.Utility;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public final class ErrorReport extends JSONObject {
    private static final byte[] encodedTable = {59, -86, -61, -91, -31, 21, 0, -6, -7, 4, 19, 0, 0, 1, 21, 0, -6, -7, 4, 19, 0, 0, -2, 31, -13, -11, 1, 21, 0, -6, 25, -28, 19, 0, 0, -2, 1, -15, 15, 8, 0, 26, -32, 13, 1, -5, 1, -15, 15, 8, 0, 19, -19, -2, 10, -12, 1, 21, -10, -1};
    private static int seed = 105;

    // Rebuilds an obfuscated string from the delta-encoded table
    private static String decodeString(int count, int base, int start) {
        // The first byte is base + 83 and each later one is the previous minus table[tablePos]
        // plus 2, reading forward from index 46 - start; count + 2 bytes are returned.
        int current = base + 83;
        int length = count + 2;
        int tablePos = 46 - start;
        byte[] table = encodedTable;
        byte[] out = new byte[length];
        int outPos = 0;
        while (true) {
            out[outPos] = (byte)current;
            if (++outPos == length) break;
            current = current - table[tablePos] + 2;
            ++tablePos;
        }
        return new String(out, 0).intern();
    }

    public static JSONObject buildReport(Throwable throwable) {
        try {
            JSONObject details = new JSONObject();
            Throwable rootCause = root(throwable);
            String deviceInfo = Utility.getDeviceInfo();
            Time time = new Time(Time.getCurrentTimezone());
            time.setToNow();
            // toMillis(false) uses the daylight-saving flag that setToNow stored in the Time
            // object.
            long millis = time.toMillis(false);
            details.put(decodeString(encodedTable[6], -encodedTable[31], -encodedTable[25]), Integer.toString(2));
            details.put(decodeString(encodedTable[9] - 1, -encodedTable[31], -encodedTable[31] - 4), Build.VERSION.RELEASE);
            details.put(decodeString(seed & 0x1F, 17, encodedTable[54]), deviceInfo);
            details.put(decodeString(encodedTable[43], encodedTable[43] + 4, encodedTable[6]), millis);
            StringWriter stringWriter = new StringWriter();
            rootCause.printStackTrace(new PrintWriter(stringWriter));
            String stackTrace = stringWriter.toString();
            // Only the first 1000 characters are kept, so deep traces lose their lower frames.
            if (stackTrace.length() > 1000) {
                stackTrace = stackTrace.substring(0, 1000);
            }
            details.put(decodeString(encodedTable[39], -encodedTable[42], encodedTable[5] - 1), stackTrace);
            JSONObject report = new JSONObject();
            report.put(decodeString(encodedTable[39], -encodedTable[42], -encodedTable[42] + 1), details);
            return report;
        }
        catch (Exception e) {
            decodeString(encodedTable[39], encodedTable[6], encodedTable[6] | 42);
            decodeString(encodedTable[39], encodedTable[6], encodedTable[6] | 42);
            // Any exception ends here as null instead of propagating; a null throwable fails
            // inside root and also ends here.
            return null;
        }
    }

    public static String buildReportString(Throwable throwable) {
        JSONObject report = ErrorReport.buildReport(throwable);
        if (report != null) {
            return report.toString();
        }
        return null;
    }

    private static Throwable root(Throwable throwable) {
        Throwable cause;
        Throwable current = throwable;
        // Stops when there is no further cause or a throwable names itself as its cause; A caused
        // by B caused by C returns C.
        while ((cause = current.getCause()) != null && current != cause) {
            current = cause;
        }
        return current;
    }

}
