/*
 * Reports a threat when the device's build tags contain a marker string. The marker, the log entry
 * and the threat JSON are each rebuilt at run time by decode from the byte table. collect first
 * writes a log entry through the shared SdkState database, then checks Build.TAGS, and returns a
 * new list holding at most one ThreatInfo.
 */
package com.caldefen.android;

import android.os.Build;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

final class BuildTagsCheck implements ThreatCheck {

    private static final byte[] encoded = {88, 118, 11, 106, -26, -16, 51, 30, 1, 6, -14, 0, -20, 5, -16, 52, -11, 4, -7,
            -67, 68, 6, -2, -1, 9, -74, 69, 18, -2, -16, 20, -10, 7, 0, -50, -26, -14, 15, 2, -70, 63, -5, 21, -5, 30,
            1, 6, -14, 0, -20, 5, -16, 52, -11, 4, -7, -32, 38, -2, -1, 9, -15, -1, 14, -77, 77, -6, 18, -16, 8, -75,
            18, 10, -25, 51, 30, 1, 6, -14, 0, -20, 5, -16, 52, -11, 4, -7, -32, 38, -2, -1, 9};
    private static int decodeSeed = 50;

    // Rebuilds a string from the delta-encoded table
    private static String decode(int charSeed, int indexSeed, int lengthSeed) {
        // lengthSeed must stay below 33. A length of zero makes the first write throw, and a
        // negative one makes the allocation throw; a lengthSeed of 1, for example, gives 32 bytes.
        int length = 33 - lengthSeed;
        int value = 116 - charSeed;
        int index = indexSeed + 4;
        byte[] toReturn = new byte[length];
        int j = 0;
        while (true) {
            toReturn[j] = (byte) value;
            if (j == toReturn.length - 1) {
                // A hibyte of 0 maps each byte to the char with the same unsigned value, from 0 to
                // 255.
                return new String(toReturn, 0);
            }
            index++;
            j++;
            // Each later byte is the previous one plus the table entry minus 1, read from
            // indexSeed + 5 onward, so the table must reach index indexSeed + length + 3.
            value = value + encoded[index] - 1;
        }
    }


    @Override
    public final List collect() {

        // Store this check in the database
        String userAgent = SdkState.userAgent;
        String threatString = decode(encoded[8], 56, encoded[8]).intern();
        DatabaseHandler database = SdkState.database;
        if (database != null && userAgent != null && threatString != null)
            database.addLog(userAgent, threatString, true);

        List<ThreatInfo> threatList = new ArrayList<>();

        String BUILD_TAGS = Build.TAGS;
        // A null Build.TAGS counts as not found rather than throwing.
        boolean found = BUILD_TAGS != null && BUILD_TAGS.contains(
                decode(encoded[11], encoded[11] | 0x1f, (encoded[11] | 0x1f) & 0x78).intern());
        if (found) {
            // With decodeSeed at 50, the mask 0xef clears bit 4 and gives 34, so the JSON is
            // decoded with charSeed 34 and indexSeed 39.
            int seed = decodeSeed & 0xef;
            threatList.add(ThreatInfo.fromJson(decode(seed, seed + 5, encoded[37]).intern()));
        }

        String threatNotification = decode(40, encoded[23], encoded[11]).intern();

        return threatList;
    }
}
