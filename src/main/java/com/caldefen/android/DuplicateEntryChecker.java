/*
 * Checks whether the app's own APK contains two entries with the same name, and reports one threat
 * if so. collect logs a start entry to SdkState.database when it is available. It then reads
 * context.getPackageResourcePath() with a ZipInputStream, putting each entry name into a HashSet
 * and stopping at the first name the set already holds. A duplicate gives a ThreatInfo from
 * fromJson with the APK file name appended to its threatInfo. An IOException returns an empty
 * list.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class DuplicateEntryChecker
implements ThreatCheck {
    private final Context context;
    /**
     * Encoded byte table that decode walks from a seed-derived index.
     */
    private static final byte[] DATA;
    /**
     * Fixed seed; for example, key >>> 2 is 38 and key + 2 is 154.
     */
    private static int key;
    static {
        byte[] table = new byte[]{90, 114, 125, 37, 42, 9, -16, -3, 13, 9, -43, 20, 18, 1, -15, 13, -39, 26, 20, -52, 51, -8, -4, 3, -6, 11, -49, 37, -3, -2, 8, -16, -2, 13, -78, 76, -7, 17, -17, 7, -76, 19, 7, -26, 34, 42, 9, -16, -3, 13, 9, -43, 20, 18, 1, -15, 13, -39, 26, 20, -52, 51, -8, -4, 3, -6, 11, -49, 37, -3, -2, 8, -25, -19, 34, 42, 9, -16, -3, 13, 9, -43, 20, 18, 1, -15, 13, -39, 26, 20, -52, 51, -8, -4, 3, -6, 11, -84, 67, 5, -3, -2, 8, -75, 68, 17, -3, -17, 19, -11, 6, -1, -51, -27, -11, 4, -8, -69, 83, -3, -11, 9, 6, -84, 73, 11, -15, 13, -17, 19, -11, 5, -7, -71, 90, -17, 7, -80, 69, 9, 6, -2, -9, -4, 14, -56, -27, 5, -3, -2, 8, -2, 5, -7, -71, 70, 9, 3, -82, 34, 42, 9, -16, -3, 13, 9, -88, 45, 20, 18, 1, -15, 13, -82, 43, 26, 20, -89, 37, 51, -8, -4, 3, -6, 11, 42, 9, -16, -3, 13, 9, -88, 45, 20, 18, 1, -15, 13, -82, 75, -6, 20, -89, 69, 19, -8, -4, 3, -6, 11, -84, 70, 9, 6, -7, -10, -68, 73, 5, -78, 65, 15, 0, -54, -26};
        DATA = table;
        key = 152;
    }

    public DuplicateEntryChecker(Context context) {
        this.context = context;
    }

    // Rebuilds an obfuscated string from the encoded table.
    private static String decode(int indexSeed, int valueSeed, int lengthSeed) {
        // The first byte is 116-valueSeed and the result has lengthSeed+1 bytes. index is raised
        // before each read, so reads start at DATA[185-indexSeed]. With indexSeed 181 the first
        // read is DATA[4], and each later byte adds the next table value to the previous one.
        int value = 116 - valueSeed;
        int index = 184 - indexSeed;
        int pos = 0;
        byte[] out = new byte[lengthSeed + 1];
        int last = out.length - 1;
        do {
            index += 1;
            out[pos] = (byte) value;
            if (pos == last) {
                // Each byte becomes one char with a zero high byte, and intern returns the pooled
                // instance.
                return new String(out, 0).intern();
            }
            value = value + DuplicateEntryChecker.DATA[index];
            ++pos;
        } while (true);
    }

    @Override
    public final List collect() {
        String userAgent = SdkState.userAgent;
        String entry = DuplicateEntryChecker.decode(DuplicateEntryChecker.key + 2, DuplicateEntryChecker.DATA[13], DuplicateEntryChecker.DATA[13] | 40);
        DatabaseHandler databaseHandler = SdkState.database;
        if (databaseHandler != null && userAgent != null && entry != null) {
            databaseHandler.addLog(userAgent, entry, true);
        }
        DuplicateEntryChecker.decode(181, DuplicateEntryChecker.DATA[20] - 1, - DuplicateEntryChecker.DATA[113]);
        DuplicateEntryChecker.decode(DuplicateEntryChecker.key >>> 2, DuplicateEntryChecker.DATA[37], DuplicateEntryChecker.key >>> 2);
        List list = new ArrayList<>();
        String packageResourcePath = this.context.getPackageResourcePath();
        // An APK holding the same entry name twice points to a tampered package.
        try (FileInputStream fileStream = new FileInputStream(packageResourcePath);
             ZipInputStream zipStream = new ZipInputStream(fileStream)) {
            // HashSet.add returns false for a name already present, which makes the scan linear
            // and lets it stop at the first repeat.
            Set<String> names = new HashSet<>();
            boolean duplicate = false;
            ZipEntry zipEntry;
            // ZipInputStream reads local entry headers in file order, so every stored entry is
            // visited, including a repeated name; getNextEntry returns null at the end.
            while ((zipEntry = zipStream.getNextEntry()) != null) {
                if (!names.add(zipEntry.getName())) {
                    duplicate = true;
                    break;
                }
            }
            DuplicateEntryChecker.decode(- DuplicateEntryChecker.DATA[133], DuplicateEntryChecker.DATA[222], DuplicateEntryChecker.DATA[222] | 33);
            if (duplicate) {
                DuplicateEntryChecker.decode(181, DuplicateEntryChecker.DATA[20] - 1, - DuplicateEntryChecker.DATA[113]);
                StringBuilder builder = new StringBuilder();
                builder.append(DuplicateEntryChecker.decode(DuplicateEntryChecker.DATA[222], DuplicateEntryChecker.DATA[222] | 50, 40)).append(packageResourcePath);
                File file = new File(packageResourcePath);
                ThreatInfo threat = ThreatInfo.fromJson(DuplicateEntryChecker.decode(181, DuplicateEntryChecker.DATA[20] - 1, - DuplicateEntryChecker.DATA[113]));
                // The file-name suffix is appended only when fromJson returned an object.
                if (threat != null) {
                    threat.threatInfo = threat.threatInfo + DuplicateEntryChecker.decode(- DuplicateEntryChecker.DATA[133], DuplicateEntryChecker.DATA[155], DuplicateEntryChecker.DATA[222]) + file.getName();
                }
                list.add(threat);
            }
            // Closes the current entry before try-with-resources closes the zip stream and then
            // the file stream.
            zipStream.closeEntry();
        }
        catch (IOException iOException) {
            DuplicateEntryChecker.decode(181, DuplicateEntryChecker.DATA[20] - 1, - DuplicateEntryChecker.DATA[113]);
            DuplicateEntryChecker.decode(181, DuplicateEntryChecker.DATA[20] - 1, - DuplicateEntryChecker.DATA[113]);
        }
        DuplicateEntryChecker.decode(DuplicateEntryChecker.DATA[1] - 1, 40, DuplicateEntryChecker.DATA[4]);
        return list;
    }
}
