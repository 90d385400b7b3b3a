/*
 * Reports a threat when the native checker's findSuidSgidFiles returns at least one path. collect
 * first writes a log entry through the shared SdkState database, then asks hasSuidFiles. On a hit
 * it adds one ThreatInfo parsed from a decoded JSON string. All strings come from decode and the
 * byte table.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.util.ArrayList;
import java.util.List;

final class SuidFilesCheck implements ThreatCheck {

    private static final byte[] encoded = {117, -18, -101, -95, -15, -1, 14, -77, 77, -6, 18, -16, 8, -75, 20, 8, -25,
            52, 3, -17, 38, -2, -1, 9, 3, -17, 38, -2, -1, 9, -24, -18, 52, 3, -52, 68, 6, -2, -1, 9, -74, 69, 18, -2,
            -16, 20, -10, 7, 0, -50, -26};

    // Rebuilds a string from the delta-encoded table
    private static String decode(int indexSeed, int lengthSeed, int charSeed) {
        // The first byte is charSeed + 76. Each later byte adds the table entry minus 1, starting
        // at indexSeed + 5. lengthSeed must stay below 22, or the array is empty or has a negative
        // size and throws.
        int value = charSeed + 76;
        int index = indexSeed + 4;
        byte[] toReturn = new byte[22 - lengthSeed];
        int j = 0;
        while (true) {
            toReturn[j] = (byte) value;
            if (j == toReturn.length - 1) {
                return new String(toReturn, 0);
            }
            index++;
            j++;
            value = value + encoded[index] - 1;
        }
    }

    private final NativeThreatsChecker checker;

    public SuidFilesCheck(NativeThreatsChecker checker) {
        this.checker = checker;
    }

    private boolean hasSuidFiles() {
        String[] foundedFiles = checker.findSuidSgidFiles();
        // A null result and an empty result both count as no files found. The file names
        // themselves never reach the returned list.
        if (foundedFiles != null && foundedFiles.length > 0) {
            for (String foundedFile : foundedFiles) {
                decode(encoded[14] - 1, -encoded[4], encoded[47]).intern();
            }
            return true;
        }
        return false;
    }

    @Override
    public final List collect() {

        // Store this check in the database
        String userAgent = SdkState.userAgent;
        // All three decode arguments come from table entry 5: the entry itself is the index seed,
        // its negation is the length seed, and that negation ORed with 0x26 is the char seed.
        byte seed = encoded[5];
        int negatedSeed = -seed;
        String threatString = decode(seed, negatedSeed, negatedSeed | 0x26).intern();
        DatabaseHandler database = SdkState.database;
        if (database != null && userAgent != null && threatString != null)
            database.addLog(userAgent, threatString, true);

        List<ThreatInfo> threatList = new ArrayList<>();
        if (hasSuidFiles())
            threatList.add(ThreatInfo.fromJson(decode(encoded[14] - 1, -encoded[4], encoded[47]).intern()));

        String threatNotification = decode(-encoded[16],
                encoded[48], encoded[48]).intern();

        return threatList;
    }

}
