/*
 * Holds one logging wrapper, created from the first Context passed to init. log forwards leveled
 * entries to that wrapper after inserting the message, URL and tag into format patterns rebuilt
 * from STRING_TABLE. Calls made before init do nothing, because log checks the instance. logInfo
 * and logError pass subject 3 when the flag is set and 0 otherwise. logInfoWithArgs always passes
 * 0 and forwards its extra arguments.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.vos.vslogger.LogLevel;

import vkey.android.vos.VosWrapper;

public final class VosLogger {
    private static VosLogger instance;
    private static final byte[] STRING_TABLE = {88, -30, -52, -13, -20, 5, -17, -20, -66, -55, -8, 72, -56, -42, -5, -13, 7, -6,
            -25, 3, -14, -7, -20, 5, -17, -12, -11, -71, -20, 5, -17, -13, -10, -71};
    /**
     * 223 & 0x33 = 19, 223 & 0x38 = 24 and 223 & 1 = 1. These become offsets and char seeds below.
     */
    private static int tableSeed = 223;
    private final VosWrapper vosWrapper;

    private VosLogger(Context context) {
        vosWrapper = VosWrapper.getInstance(context);
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decryptString(int offset, int charSeed, int lengthSeed) {
        byte[] table = STRING_TABLE;
        int length = 14 - lengthSeed;
        int current = 65 - charSeed * 28;
        // The index starts at 28 - offset, and each next byte is current - table[index] - 8. The
        // offset 19 used by the public methods reads 13 deltas starting at table[9].
        int index = 28 - offset;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position = 0;
        while (true) {
            bytes[position] = (byte) current;
            if (position == last) {
                return new String(bytes, 0);
            }
            position++;
            int next = current - table[index];
            index++;
            current = next - 8;
        }
    }

    public static void init(Context context) {
        // Later init calls keep the first instance, even when given a different Context.
        if (instance == null) {
            instance = new VosLogger(context);
        }
    }

    private static void log(LogLevel level, short subject, String url, String tag, String message, String methodName, Object... args) {
        if (instance != null) {
            int seed = tableSeed;
            byte[] table = STRING_TABLE;
            // table[10] is -8, so this pattern is 6 bytes long, and String.format inserts message
            // into it.
            String formattedMessage = String.format(decryptString(seed & 0x38, seed & 1, -table[10]).intern(), message);
            int offset = -table[17];
            String formattedUrl = String.format(decryptString(offset, offset - 5, table[16]).intern(), url);
            String formattedTag = String.format(decryptString(0, 1, table[16]).intern(), tag);
            // The wrapper receives URL, tag and then message, which is not the order of log's own
            // parameters.
            instance.vosWrapper.log(level, subject, formattedUrl, formattedTag, formattedMessage, methodName, args);
        }
    }

    public static void logInfo(String message, String methodName, String category, boolean subject) {
        // The public methodName argument becomes log's tag, and category becomes log's methodName.
        log(LogLevel.LOG_LEVEL_INFO, subject ? (short) 3 : (short) 0, decryptString(tableSeed & 0x33, 0, 0).intern(),
                methodName, message, category);
    }

    public static void logInfoWithArgs(String message, String methodName, String category, boolean subject, Object... args) {
        log(LogLevel.LOG_LEVEL_INFO, (short) 0, decryptString(tableSeed & 0x33, 0, 0).intern(),
                methodName, message, category, args);
    }

    public static void logError(String message, String methodName, String category, boolean subject) {
        log(LogLevel.LOG_LEVEL_ERROR, subject ? (short) 3 : (short) 0, decryptString(tableSeed & 0x33, 0, 0).intern(),
                methodName, message, category);
    }

}
