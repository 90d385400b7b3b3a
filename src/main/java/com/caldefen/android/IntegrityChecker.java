/*
 * Decides whether the app runs in an unexpected environment by combining checks in isTampered. The
 * UID string from Utility must start with a stored prefix, and the files directory must start with
 * two stored prefixes. The package manager's UID must equal Process.myUid and appear in the
 * description of this process. The data directory must not match a stored pattern. All literal
 * strings, including the prefixes, the pattern and the system service name, come from decodeString
 * over encodedBytes, whose entries also serve as numeric arguments.
 */
package com.caldefen.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;

import com.caldefen.android.internal.vguard.util.Utility;

import java.io.File;

public class IntegrityChecker {

    private static final byte[] encodedBytes = {3, -27, 26, 126, 11, -34, 18, 18, -16, 12, -6, 8, 1, -24, 30, -14, 3, 3, -42, 11,
            -28, 20, 10, 3, 2, -19, 12, -24, 30, -14, 3, 3, -42, -26, 86, -11, -4, -41, 69, 2, -4, 4, -16, 7, -1, -53,
            55, 9, 9, -8, -10, 20, -14, 0, -52, 2, 0, 9, 73, -6, -4, -41, -25, 2, 18, -3, -2, 10, 0, -14, -68, 71, 4, 4,
            -6, -68, 81, -14, 20, -11, -71, 74, 11, -82, 11, -30, 21, -2, -17, 15, 13, -7, -20, 35, -2, -11, 3, 15, 1,
            -41, -4, -9, 46, 1, -2, 4, -81, 49, 18, 3, 9, -9, 7, -1, -68, 79, -12, 13, -7, -68, 79, 2, 6, -83, 71, 10,
            7, -6, -9, -67, 54, -2, 20, -18, -50, -3, 6, 0, -3, 51, -45, 1, -3, 6, 0, -2, -26, 86, -11, -4, -41, -25,
            -11, -4, -67, 71, 13, -2, -1, -76, 49, 18, 3, 9, -9, 7, -1, -68, 46, 21, 14, -12, 7, -1, 14, -55, -11, -4,
            -35, 68, 6, -2, -1, 9, -5, 14, 3, 18, -10, 14, -12, 12, 6, 69, 2, -4, 4, -16, 7, -1, -53, 55, 9, 9, -8, -10,
            20, -14, 0, -52, -14, 0, -1, 18, -13, -67, 88, -4, -8, 12, -14, -3, 2, 11, -6, -42, -25, -14, 0, -1, 18,
            -13, -67, 83, -12, -3, 4, -2, 2, 11, -6, -68, 11, -37, 21, 9, 6, -26, 30, -14, 3, 3, -20, 18, 20, -11, -45,
            73, -6, -4, -41, -68, 48, 3, -2, -11, -40, -25, 16, 1, -3, -2, -5, -1, 20, -10, 7, 0, -29, 18, 20, -11, -45,
            3, -2, -11, 3, 15, 1, -82, 71, 13, -2, -1, -76, 34, 35, 18, -10, 14, -12, 12, 6, -88, 46, 21, 14, -12, 7,
            -1, 14, -55, 16, 1, -3, -2, -5, -1, 20, -10, 7, 0, -24, -11, -4, -9, -11, -4, -67, 71, 13, -2, -1, -76, 34,
            46, -9, 15, -2, -5, -4, -67, 48, 5, -50, 49, 35, -2, -11, 3, 15, 1, -56, -2, 20, -18, -64, 69, 6, 10, -81,
            74, 11, -82, 11, -37, 21, 9, 6, -29, 18, 20, -11, -38, 48, 1, -3, -2, -5, -1, 20, -10, 7, 0, -36, -4, -9};

    /**
     * Only read in the code shown, as seed + 4 and seed & 0x5f, so it acts as the constant 0x37.
     */
    private static int seed = 0x37;

    // Decodes an interned string of len + 1 chars from the encoded byte table
    private static String decodeString(final int len, final int offset, final int adj) {
        byte[] out = new byte[len + 1];
        int acc = 0x20 + offset;
        int idx = 4 + adj;
        int i = 0;
        while (true) {
            out[i++] = (byte) acc;
            if (i == len + 1) {
                break;
            }
            acc = acc + encodedBytes[idx++] - 1;
        }
        return new String(out, 0).intern();
    }

    private static String describeProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(decodeString(encodedBytes[43], 65, 182));
        String result = "";
        try {
            // A null process list or any other failure jumps to the catch, leaving result empty or
            // as last set.
            for (ActivityManager.RunningAppProcessInfo p : manager.getRunningAppProcesses()) {
                decodeString(encodedBytes[22], -encodedBytes[45], 172);
                String decoded = decodeString(encodedBytes[343], encodedBytes[76] - 1, 259) + p.processName
                        + decodeString(encodedBytes[122], encodedBytes[53], -encodedBytes[45]) + p.pid
                        + decodeString(encodedBytes[122], -encodedBytes[1], 142) + p.uid
                        + decodeString(encodedBytes[53], encodedBytes[47], 148);
                // Only the entry for this process fills result, as name, separators, pid, uid and
                // a suffix. isTampered later searches this text for the app UID.
                if (p.pid == Process.myPid()) {
                    result = p.processName + decodeString(encodedBytes[41], encodedBytes[11], encodedBytes[11] | 0xf5)
                            + p.pid + decodeString(encodedBytes[343], -encodedBytes[1], -encodedBytes[278]) + p.uid
                            + decodeString(encodedBytes[53], encodedBytes[47], 148);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // When no entry has this pid, the result is "", so the later contains check on the app UID
        // fails.
        return result;
    }

    /**
     * All three are decoded once in the constructor and compared with startsWith in isTampered.
     */
    private final String primaryPathPrefix;
    private final String secondaryPathPrefix;
    private final String uidPrefix;

    private final Context appContext;

    public IntegrityChecker(Context context) {
        this.primaryPathPrefix = decodeString(-encodedBytes[88], encodedBytes[89], 189);
        this.secondaryPathPrefix = decodeString(-encodedBytes[25], encodedBytes[89], encodedBytes[295]);
        this.uidPrefix = decodeString(encodedBytes[24], encodedBytes[34] - 1, 257);
        // Keeping the application context rather than the caller's context avoids holding a
        // shorter-lived context alive.
        this.appContext = context.getApplicationContext();
    }

    private static Boolean matchesPackagePattern(Context context) {
        final String packageName = context.getPackageName();
        // The package name is the fallback if the package lookup fails.
        String dirPath = packageName;
        try {
            dirPath = context
                    .getPackageManager()
                    .getPackageInfo(packageName, 0)
                    .applicationInfo
                    .dataDir;
            String dataDirMsg = decodeString(encodedBytes[4], encodedBytes[179], encodedBytes[179] | 0x119) + dirPath;
            String filesDirMsg = decodeString(encodedBytes[86], 65, seed + 4) + context.getFilesDir().toString();
        } catch (PackageManager.NameNotFoundException e) {
            decodeString(-encodedBytes[20], -encodedBytes[243], 98);
        }
        // String.matches requires the whole path to match the decoded regex; a match counts
        // against the app in isTampered.
        return dirPath.matches(decodeString(encodedBytes[268], encodedBytes[89], encodedBytes[3]));
    }

    public final boolean isTampered() {
        boolean tampered = false;
        String msg;

        // Check UID
        final String uid = Utility.getUID();
        msg = decodeString(encodedBytes[170], 65, 308) + uid;
        final boolean uidValid = uid.startsWith(uidPrefix);
        msg = decodeString(seed & 0x5f, encodedBytes[58], 360) + uidValid;

        // Check instance directory
        File instanceDir = appContext.getExternalFilesDir(null);
        if (instanceDir == null) {
            instanceDir = appContext.getFilesDir();
            msg = decodeString(-encodedBytes[88], encodedBytes[233], 206) + Utility.getDebugInfo();
            final String storageState = Environment.getExternalStorageState();
            msg = decodeString(encodedBytes[89], encodedBytes[233], encodedBytes[233] | 0x8c)
                    + (Utility.decodeString(Utility.encodedBytes[102], 247, Utility.encodedBytes[206]).equals(storageState) ||
                    Utility.decodeString(Utility.encodedBytes[102], 1223, -Utility.encodedBytes[775]).equals(storageState));
        }
        // With no directory at all, the method reports false, meaning not tampered, without
        // running the later checks.
        if (instanceDir == null) {
            return false;
        }

        final String dirPath = instanceDir.getAbsolutePath();
        msg = decodeString(encodedBytes[89], 65, 264) + dirPath;
        // Both prefixes must hold, so the path has to begin with the longer of the two.
        boolean dirValid =
                dirPath.startsWith(primaryPathPrefix) &&
                dirPath.startsWith(secondaryPathPrefix);
        msg = decodeString(encodedBytes[89], encodedBytes[58], 238) + dirValid;

        // Check process and UID
        final String processStr = describeProcess(appContext);
        msg = decodeString(-encodedBytes[278], encodedBytes[76] - 1, 279) + processStr;
        // On NameNotFoundException appUid stays -1, and because Process.myUid is never negative,
        // uidMatch becomes false. Any RuntimeException instead reports not tampered.
        int appUid = -1;
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 0);
            appUid = appInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            // appUid stays -1
        } catch (RuntimeException e) {
            return false;
        }
        msg = decodeString(-encodedBytes[13], encodedBytes[34] - 1, 148) + appUid;
        final int myUid = Process.myUid();
        msg = decodeString(-encodedBytes[1], encodedBytes[34] - 1, 322) + myUid;
        // For example, appUid 10123, myUid 10123 and a process text containing "10123" give true;
        // an empty process text gives false.
        final boolean uidMatch = (appUid == myUid) &&
                processStr.contains(String.valueOf(appUid));
        msg = decodeString(encodedBytes[6], encodedBytes[58], encodedBytes[76] - 1) + uidMatch;
        final boolean packageMatch = matchesPackagePattern(appContext);
        msg = decodeString(encodedBytes[89], encodedBytes[58], encodedBytes[53]) + packageMatch;

        // The result is false only when the UID prefix, directory and UID checks pass and the
        // pattern does not match. For example, true, true, true and false give !(true) = false,
        // while any single failure gives true.
        tampered = !(uidValid && dirValid && uidMatch && !packageMatch);
        msg = decodeString(encodedBytes[170], encodedBytes[58], encodedBytes[89]) + tampered;
        return tampered;
    }
}
