/*
 * Runs a tamper check on the installed APK and reports a threat when two outputs differ. collect
 * first logs an entry to the shared SdkState database, then skips the check when the app is
 * debuggable and VGuardFactory.debug is set. Otherwise it has NativeThreatsChecker.dexOptFunction
 * write an output file under the app's data directory. It reads a reference text from a file
 * beside the APK, or else from a cache path, and compares it with that output. readFileText turns
 * read failures into empty strings, deleteFile removes the temporary output around the run, and
 * any exception leaves the returned list empty.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;
import com.caldefen.android.vguard.VGuardFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ApkChecker
implements ThreatCheck {
    private final Context context;
    private final NativeThreatsChecker nativeChecker;
    /**
     * Encoded byte table read by decode; each call walks a run of it starting at a seed-derived
     * index.
     */
    private static final byte[] DATA;
    /**
     * Fixed seed that some decode arguments mix in with bitwise operations.
     */
    private static int key;
    static {
        byte[] table = new byte[]{56, 36, 118, 101, 37, 11, -9, 20, 2, -12, 16, -67, 56, 3, 21, 35, 9, -5, 17, -9, 7, -5, -69, 70, 3, 21, -86, 81, 3, 6, -82, 86, -13, 10, 5, -78, 72, 5, 5, -5, 49, 2, -31, 23, 3, 21, -51, 39, -1, 0, 10, -73, 70, 3, 19, -84, 79, 4, -9, 3, -13, -69, 73, 0, 11, -7, 15, -15, 21, -13, 1, -19, 23, 3, 21, -35, -9, -5, -14, -15, 28, -24, 2, -14, 0, 15, -76, 78, -5, 19, -15, 9, -74, 21, 9, -24, 35, 49, 2, -31, 23, 3, 21, -51, 39, -1, 0, 10, 49, 2, -31, 23, 3, 21, -51, 39, -1, 0, 10, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, -76, 81, -9, 3, 21, -86, 75, 7, 8, -13, 4, 13, -7, 13, 7, -87, 50, -13, 20, 2, -12, 1, 57, 5, 5, -5, 16, -66, 66, 3, 6, -68, 72, -5, 5, 67, -9, 3, 21, -23, -17, 35, 49, 2, -31, 23, 3, 21, -86, 69, 7, -1, 0, 10, -73, 70, 19, -1, -15, 21, -9, 8, 1, -49, -25, 7, 7, 3, -17, 13, 2, -5, 1, -19, 23, 3, 21, -35, -9, -5, -14, -15, 28, 55, -1, 21, -17, -48, 55, -1, 13, 12, -11, 4, -60, 56, 0, 4, 7, -1, -52, 55, -1, 21, -17, -31, 35, 17, 2, -46, -3, -2, -18, 33, -13, -29, 39, 11, -54, -24, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, -76, 81, -9, 3, 21, -86, 75, 7, 8, -13, 4, 13, -7, 13, 7, -87, 40, -3, 10, 5, -5, 1, -33, 2, 3, 21, -39, 35, 6, -82, 82, 4, -1, -10, 4, 16, 2, -81, 72, -3, 10, 5, -5, 1};
        DATA = table;
        key = 218;
    }

    // Rebuilds an obfuscated string from the encoded table.
    private static String decode(int lengthSeed, int indexSeed, int valueSeed) {
        // The first byte is valueSeed+46 and the result has lengthSeed+1 bytes. Each later byte is
        // the previous one plus DATA[index]-2, with index starting at indexSeed+4. For example,
        // lengthSeed 2 writes three bytes and reads DATA twice, at indexSeed+4 and indexSeed+5.
        int value = valueSeed + 46;
        int size = lengthSeed + 1;
        int pos = 0;
        byte[] out = new byte[size];
        int index = indexSeed + 4;
        do {
            out[pos] = (byte) value;
            if (++pos == size) {
                // String(byte[], int) builds each char from one byte with a zero high byte, so
                // every char is in the range 0–255; intern returns the pooled instance.
                return new String(out, 0).intern();
            }
            // The byte cast wraps on overflow, and the wrapped value feeds the next step.
            value = out[pos] = (byte) (value + (ApkChecker.DATA[index++] - 2));
        } while (true);
    }

    /**
     * The result depends only on the file; the decoded strings and the builder do not affect it.
     */
    private static String readFileText(String path) {
        String content;
        ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54]);
        StringBuilder builder = new StringBuilder();
        builder.append(ApkChecker.decode(ApkChecker.DATA[33], ApkChecker.DATA[33] | 225, ApkChecker.DATA[157])).append(path);
        File file = new File(path);
        try {
            content = Utility.readFileAsString(file);
        }
        catch (VGException vgException) {
            ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54]);
            ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54]);
            // A failed read becomes an empty string, so callers get text rather than an exception.
            content = "";
        }
        return content;
    }

    public ApkChecker(Context context, NativeThreatsChecker nativeThreatsChecker) {
        this.context = context;
        this.nativeChecker = nativeThreatsChecker;
    }

    /**
     * Deletes only an existing file, and the boolean result of delete is not checked.
     */
    private static void deleteFile(File file) {
        if (file.exists()) {
            ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54]);
            ApkChecker.decode(- ApkChecker.DATA[193], ApkChecker.DATA[5], ApkChecker.DATA[5] << 1);
            file.delete();
        }
    }

    /**
     * Returns an empty list or a list with one entry. A mismatch between the fresh output and the
     * stored reference is the only path that adds a threat.
     */
    @Override
    public final List collect() {
        String userAgent = SdkState.userAgent;
        String entry = ApkChecker.decode(- ApkChecker.DATA[193], ApkChecker.DATA[56], ApkChecker.DATA[178]);
        DatabaseHandler databaseHandler = SdkState.database;
        // The log entry is written only when the database, the user agent and the decoded entry
        // are all present.
        if (databaseHandler != null && userAgent != null && entry != null) {
            databaseHandler.addLog(userAgent, entry, true);
        }
        ArrayList<ThreatInfo> arrayList = new ArrayList<ThreatInfo>();
        // Both conditions must hold to skip; a debuggable build without the debug flag is still
        // checked.
        if (Utility.isDebuggable(this.context) && VGuardFactory.debug) {
            ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54]);
            ApkChecker.decode(ApkChecker.DATA[7], ApkChecker.DATA[1], ApkChecker.DATA[54]);
        } else {
            try {
                PackageManager packageManager = this.context.getPackageManager();
                String packageName = this.context.getPackageName();
                boolean passed = false;
                // getPackageInfo throws for an unknown package, and the outer catch turns that
                // into an empty result.
                ApplicationInfo applicationInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo;
                String sourceDir = applicationInfo.sourceDir;
                String outputPath = applicationInfo.dataDir + ApkChecker.decode(ApkChecker.DATA[140], 147, ApkChecker.DATA[70]);
                File file = new File(outputPath);
                // Clearing any earlier output first stops a stale file from being read as this
                // run's result.
                ApkChecker.deleteFile(file);
                // The labelled block lets the no-reference case jump past the comparison and the
                // trailing delete, so that branch deletes the output itself before breaking.
                check: {
                    // A zero return leads to the comparison; any other return is treated as a pass
                    // further down.
                    if (this.nativeChecker.dexOptFunction(sourceDir, outputPath) == 0) {
                        // Takes the fourth piece of the split. A path with fewer pieces throws
                        // ArrayIndexOutOfBoundsException, which ends in the catch with no threat
                        // reported.
                        String pathPart = sourceDir.split(ApkChecker.decode(ApkChecker.DATA[49], ApkChecker.DATA[1], ApkChecker.DATA[70]))[3];
                        // Drops the last four characters, so "/data/app/p/base.apk" becomes
                        // "/data/app/p/base" before the suffix is appended.
                        String siblingPath = sourceDir.substring(0, sourceDir.length() - 4) + ApkChecker.decode(ApkChecker.DATA[57], 160, ApkChecker.DATA[49]);
                        // key & 1012 is 208 because key is 218 (binary 11011010); that value is
                        // passed as decode's index seed.
                        String cachePath = ApkChecker.decode(ApkChecker.DATA[80] - 1, ApkChecker.key & 1012, ApkChecker.DATA[70]) + pathPart + ApkChecker.decode(ApkChecker.DATA[5], ApkChecker.DATA[49], - ApkChecker.DATA[241]);
                        File siblingFile = new File(siblingPath);
                        File cacheFile = new File(cachePath);
                        String expected;
                        // A reference file beside the APK takes precedence over the cache path.
                        if (siblingFile.exists()) {
                            expected = ApkChecker.readFileText(siblingPath);
                        } else {
                            // With neither reference present there is nothing to compare, so the
                            // check passes.
                            if (!cacheFile.exists()) {
                                ApkChecker.deleteFile(file);
                                passed = true;
                                break check;
                            }
                            expected = ApkChecker.readFileText(cachePath);
                        }
                        String actual = ApkChecker.readFileText(outputPath);
                        if (expected != null && actual != null) {
                            ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54]);
                            StringBuilder builder = new StringBuilder();
                            builder.append(ApkChecker.decode(- ApkChecker.DATA[241], (- ApkChecker.DATA[241]) | 172, 59)).append(expected);
                            ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54]);
                            new StringBuilder().append(ApkChecker.decode(ApkChecker.DATA[43], ApkChecker.DATA[0], ApkChecker.DATA[36])).append(actual);
                            // Comparison is exact string equality; any difference, including an
                            // empty text from a failed read, leaves passed false.
                            if (expected.equals(actual)) {
                                passed = true;
                            }
                        }
                    } else {
                        ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54]);
                        ApkChecker.decode(ApkChecker.DATA[7], ApkChecker.DATA[7] | 259, - ApkChecker.DATA[247]);
                        // A nonzero native result counts as a pass, so no threat is raised when
                        // the output could not be produced.
                        passed = true;
                    }
                    // Removes the temporary output once the comparison has read it.
                    ApkChecker.deleteFile(file);
                }
                if (passed) {
                    ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54]);
                    ApkChecker.decode(ApkChecker.DATA[242] - 1, (ApkChecker.DATA[242] - 1) | 83, - ApkChecker.DATA[46]);
                } else {
                    ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54]);
                    ApkChecker.decode(ApkChecker.DATA[15] - 1, 245, - ApkChecker.DATA[46]);
                    // The threat record is built from a decoded JSON string through
                    // ThreatInfo.fromJson.
                    arrayList.add(ThreatInfo.fromJson(ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54])));
                }
            }
            catch (Exception exception) {
                ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54]);
                ApkChecker.decode(ApkChecker.DATA[5], 104, ApkChecker.DATA[54]);
            }
        }
        ApkChecker.decode(ApkChecker.key & 63, 164, 30);
        return arrayList;
    }
}
