/*
 * Decides whether an installed package is trusted: it is trusted if the package manager marks it
 * as a system app or if the name reported as its installer is on an allow list. The lists are read
 * from a ServerConfig by loadConfig; hardcoded default lists, built once in the private
 * constructor from the encoded table, are used when the config calls for them or, in debug checks,
 * when a loaded list is empty. One shared instance comes from getInstance. loadConfig must run
 * before any allow-list check, because the loaded lists start null and return to null on reset,
 * and the checks dereference them.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class, PackageVerifier, is a singleton class responsible for verifying the
 * installation of a package by checking if the package is a system app or its installer is allowed.
 * It loads a list of allowed packages and installers from a server configuration.
 */
public class PackageVerifier {
    /**
     * Created on the first getInstance call and never replaced, so only the first caller's context
     * is ever used by the constructor.
     */
    private static PackageVerifier instance;
    /**
     * Source of every string this class uses: decodeString reads it as a chain of differences, and
     * single entries also act as numeric seeds at the call sites.
     */
    private static final byte[] encodedStrings = {52, 21, 31, -103, 11, -3, -64, 68, -19, 11, 5, 1, -8, -8, -58, 50, 12, -11, 13, -4,
            -7, -6, -55, 68, -17, 8, 2, 5, -18, 11, -3, -64, 71, -14, 12, -8, -66, 50, 14, -1, 2, 0, -6, 2, -14, 11, -3,
            -64, 64, -2, -10, 10, -5, 8, -3, -70, 51, -2, 1, 7, 9, -6, 1, -14, 13, 0, -6, 2, -14, 11, -3, -64, 57, -4,
            19, -6, -20, 14, -67, 62, -13, 16, -8, -7, 14, 11, -3, -64, 73, -16, -9, 13, -3, -5, -60, 62, -5, 6, -8, -7,
            7, 7, 10, -1, 2, 7, -36, 29, 2, -3, 0, -16, -2, -18, 27, 5, -4, -16, 1, 13, -26, 26, -1, -4, 6, -40, 28, 9,
            0, -59, -27, 11, -3, -64, 57, 12, -21, 21, -19, 3, -60, 28, 35, -14, -2, 1, 7, 9, -6, 11, -3, -64, 68, -15,
            -3, -54, 50, 12, -11, 13, -4, -7, -6, -55, 54, -5, 17, 5, -45, 33, 6, -18, 12, 11, -3, -64, 50, 12, -11, 13,
            -4, -7, -6, -55, 71, -18, 8, -11, 4, 4, -8, 11, -3, -64, 52, 11, -4, 2, 2, -4, 3, -70, 51, -2, 1, 7, 9, -6,
            1, -14, 13, 0, -6, 2, -14, -3, 2, -3, 0, -37, 27, -12, 23, -7, 0, -6, 2, -14, -37, 44, -11, 13, -4, -7, -6,
            11, -3, -64, 57, -4, 19, -6, -20, 14, -67, 68, 0, -6, 2, -14, 11, -3, -64, 57, -4, 19, -6, -20, 14, -67, 62,
            -13, 10, -1, 33, -4, -10, 2, 2, -8, -70, 71, -8, 17, -84, 82, 1, -6, -1, -2, 2, 1, -16, -2, -69, 86, -15,
            10, -13, -73, 66, 11, -2, -9, 2, -3, 13, -4, -14, -2, -69, 51, 29, 2, -3, 0, -16, -2, -18, 27, 5, -4, -16,
            1, -70, 64, 12, -11, -69, 51, 29, 2, -3, 0, -16, -2, -18, 27, 5, -4, -16, 1, -70, 11, -3, -64, 57, 12, -21,
            21, -19, 3, -60, 50, 14, -1, -4, -13, 16, -8, -7, 14, -32, 17, 11, -3, -64, 64, 0, -1, -2, -66, 62, -13, 16,
            -8, -7, 14, -27, 32, -6, 2, -14, -26, 28, 9, 0, -59, -27, 11, -3, -64, 71, -14, 12, -8, -66, 54, -5, 17, 5,
            -7, -12, -8, 16, -14, 11, -3, -64, 50, 11, -13, 24, -12, -2, -65, 71, -18, 8, -10, 20, -18, -9, 11, -3, -64,
            68, -15, -3, -54, 50, 12, -11, 13, -4, -7, -6, -55, 50, 14, -1, -67, 68, -19, 11, 5, 1, -8, -8, -7, 14, -1,
            2, 36, -9, 8, 28, -9, -69, 47, 33, -4, -10, 2, 2, -8, -70, 67, 4, -6, -69, 77, 0, 4, -85, 82, 1, -6, -1, -2,
            2, 1, -16, -2, -69, 66, 11, -2, -9, 2, -3, 13, -4, -14, -2, -69, 51, 29, 2, -3, 0, -16, -2, -18, 32, -6, 2,
            -14, -58, -13, 69, -6, 10, -1, -11, -2, 1, 7, -76, 83, -6, -80, 71, -8, 16, -15, -56, 53, 11, -12, 0, -70,
            75, -4, 9, 0, -85, 64, 12, -11, -69, 51, 29, 2, -3, 0, -16, -2, -21, 27, -12, 23, -39, 32, -6, 2, -14, -70,
            -3, 2, -3, 0, -16, -2, -35, 30, 1, 7, 9, -6, -31, 18, 13, 0, -6, 2, -14, -18, 26, -1, -4, 6, -3, 2, -3, 0,
            -16, -2, -18, 32, -6, 2, -14, 13, -3, 2, -3, 0, -16, -2, -18, 27, 5, -4, -16, 1, 13};
    /**
     * ORed into decodeString offsets; for example 129 | 0x28 gives 169.
     */
    private static int decodeSeed = 129;
    private static String logTag = PackageVerifier.class.getSimpleName();
    /**
     * Null until loadConfig runs and set back to null by reset; isPackageAllowed reads it without
     * a null check.
     */
    private List allowedPackages;
    private List allowedInstallers;
    /**
     * Fixed defaults from the constructor; reset leaves them in place.
     */
    private List defaultPackages;
    private List defaultInstallers;
    /**
     * Cleared by reset and refetched on demand from SdkState's context by the lookup methods.
     */
    private PackageManager packageManager;

    /**
     * Decodes ten default package names and six default installer names, then stores this
     * context's package manager.
     */
    private PackageVerifier(Context context) {
        String[] packages = new String[10];
        packages[0] = decodeString(encodedStrings[561], decodeSeed | 0x28, encodedStrings[15]);
        packages[1] = decodeString(encodedStrings[74], 329, encodedStrings[15]);
        packages[2] = decodeString(encodedStrings[166], 392, encodedStrings[15]);
        packages[3] = decodeString(encodedStrings[81], encodedStrings[81] | 9, encodedStrings[15]);
        packages[4] = decodeString(-encodedStrings[153], decodeSeed | 0x66, encodedStrings[15]);
        packages[5] = decodeString(encodedStrings[38], 246, encodedStrings[15]);
        packages[6] = decodeString(encodedStrings[81], -encodedStrings[405], encodedStrings[15]);
        packages[7] = decodeString(encodedStrings[38], encodedStrings[38] | 0x150, encodedStrings[15]);
        packages[8] = decodeString(encodedStrings[166], encodedStrings[166] | 0x40, encodedStrings[15]);
        packages[9] = decodeString(encodedStrings[555], decodeSeed | 0x118, encodedStrings[15]);
        // Arrays.asList gives a fixed-size list backed by the array, so add or remove on it throws
        // UnsupportedOperationException.
        this.defaultPackages = Arrays.asList(packages);
        String[] installers = new String[6];
        installers[0] = decodeString(encodedStrings[166], encodedStrings[166] | 0x166, encodedStrings[15]);
        installers[1] = decodeString(encodedStrings[402], decodeSeed | 0x10, encodedStrings[15]);
        installers[2] = decodeString(encodedStrings[402], 41, encodedStrings[15]);
        installers[3] = decodeString(encodedStrings[121] - 1, encodedStrings[41], encodedStrings[15]);
        installers[4] = decodeString(encodedStrings[402], encodedStrings[402] | 0xa3, encodedStrings[15]);
        installers[5] = decodeString(encodedStrings[561], encodedStrings[561] | 0x6d, encodedStrings[15]);
        this.defaultInstallers = Arrays.asList(installers);
        this.packageManager = context.getPackageManager();
    }

    /**
     * Returns the singleton instance of the PackageVerifier class.
     *
     * @param context The application context.
     * @return The singleton instance of the PackageVerifier class.
     */
    public static synchronized PackageVerifier getInstance(Context context) {
        PackageVerifier packageVerifier;
        synchronized (PackageVerifier.class) {
            if (instance == null) {
                instance = new PackageVerifier(context);
            }
            // Later calls return the first instance even when given a different context.
            packageVerifier = instance;
        }
        return packageVerifier;
    }

    /**
     * Output has byteCount + 1 bytes; the first is charOffset + 49 and each next one adds the
     * table entry at byteOffset + 4 onward, plus 1. For example, byteCount 3 with byteOffset 98
     * reads the entries at 102, 103 and 104.
     */
    private static String decodeString(int byteCount, int byteOffset, int charOffset) {
        byte[] src = encodedStrings;
        int dp = charOffset + 49;
        int sp = byteOffset + 4;
        byte[] dst = new byte[(byteCount + 1)];
        int i = 0;
        int length = (dst.length - 1);
        while (true) {
            dst[i] = (byte) dp;
            if (i == length) {
                // Interning makes equal decoded strings share one instance.
                return new String(dst, 0).intern();
            }
            dp = dp + src[sp] + 1;
            i++;
            sp++;
        }
    }

    /**
     * Each element is cast to String; a JSONException stops the loop and returns the items
     * gathered so far instead of failing.
     */
    private static ArrayList toStringList(JSONArray array) {
        ArrayList arrayList = new ArrayList();
        try {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                arrayList.add((String) array.get(i));
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return arrayList;
    }

    /**
     * Ends one of three ways: the shared default list when the config lacks the first key and a
     * second key equals a fixed value; a list read from an array inside a nested object when the
     * first key is present with that value; otherwise an empty list, which is also the result on
     * any JSONException.
     */
    private List parsePackageList(ServerConfig serverConfig) {
        List arrayList = new ArrayList();
        try {
            if (!serverConfig.has(decodeString(encodedStrings[561], 98, encodedStrings[449] + 1))) {
                if (serverConfig.getString(decodeString(encodedStrings[410], decodeSeed | 0x52, encodedStrings[457])).equalsIgnoreCase(decodeString(encodedStrings[41], encodedStrings[41] | 0xe7, encodedStrings[41]))) {
                    return this.defaultPackages;
                }
            }
            if (serverConfig.has(decodeString(encodedStrings[561], 98, encodedStrings[449] + 1)) && serverConfig.getString(decodeString(encodedStrings[561], 98, encodedStrings[449] + 1)).equalsIgnoreCase(decodeString(encodedStrings[41], encodedStrings[41] | 0xe7, encodedStrings[41]))) {
                arrayList = toStringList(serverConfig.getJSONObject(decodeString(encodedStrings[18], 580, encodedStrings[457])).getJSONArray(decodeString(encodedStrings[16], 568, encodedStrings[457])));
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return arrayList;
    }

    /**
     * Any failure, including an unknown package or a still-null package manager, yields false.
     * Otherwise the result tests bit value 1 of ApplicationInfo.flags, which the platform defines
     * as FLAG_SYSTEM.
     */
    private boolean isSystemApp(String str) {
        int flags;
        try {
            if (this.packageManager == null && SdkState.getContext() != null) {
                this.packageManager = SdkState.getContext().getPackageManager();
            }
            // Above API 33 the flags-object overload is used; at 33 and below, the int overload.
            if (Build.VERSION.SDK_INT > 33) {
                flags = this.packageManager.getApplicationInfo(str, PackageManager.ApplicationInfoFlags.of(128L)).flags;
            } else {
                flags = this.packageManager.getApplicationInfo(str, 128).flags;
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return false;
        }
        return (flags & 1) != 0;
    }

    /**
     * Follows the same three outcomes as parsePackageList, but reads a different array key from
     * the nested object and falls back to the default installers.
     */
    private List parseInstallerList(ServerConfig serverConfig) {
        List arrayList = new ArrayList();
        try {
            if (!serverConfig.has(decodeString(encodedStrings[561], 98, encodedStrings[449] + 1))) {
                if (serverConfig.getString(decodeString(encodedStrings[410], decodeSeed | 0x52, encodedStrings[457])).equalsIgnoreCase(decodeString(encodedStrings[41], encodedStrings[41] | 0xe7, encodedStrings[41]))) {
                    return this.defaultInstallers;
                }
            }
            if (serverConfig.has(decodeString(encodedStrings[561], 98, encodedStrings[449] + 1)) && serverConfig.getString(decodeString(encodedStrings[561], 98, encodedStrings[449] + 1)).equalsIgnoreCase(decodeString(encodedStrings[41], encodedStrings[41] | 0xe7, encodedStrings[41]))) {
                arrayList = toStringList(serverConfig.getJSONObject(decodeString(encodedStrings[18], 580, encodedStrings[457])).getJSONArray(decodeString(encodedStrings[402], 544, encodedStrings[457])));
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return arrayList;
    }

    /**
     * Unlike the other lookups, this does not check for a null package manager, and an unknown
     * package is passed to the caller as NameNotFoundException.
     */
    public final PackageInfo getPackageInfo(String str, int i) throws PackageManager.NameNotFoundException {
        if (this.packageManager == null && SdkState.getContext() != null) {
            this.packageManager = SdkState.getContext().getPackageManager();
        }
        if (Build.VERSION.SDK_INT >= 33) {
            return this.packageManager.getPackageInfo(str, PackageManager.PackageInfoFlags.of(6L));
        }
        return this.packageManager.getPackageInfo(str, 6);
    }

    /**
     * Starts from a decoded fallback name, returned unchanged when no package manager is available
     * or when the API 30+ lookup fails. From API 30 the initiating package of the install source
     * is used, earlier the legacy installer name; either can be null.
     */
    public final String getInstallerPackage(String packageName) {
        String name = decodeString(encodedStrings[26], 348, encodedStrings[107]);
        if (this.packageManager == null && SdkState.getContext() != null) {
            this.packageManager = SdkState.getContext().getPackageManager();
        }
        if (this.packageManager != null) {
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    name = this.packageManager.getInstallSourceInfo(packageName).getInitiatingPackageName();
                } catch (PackageManager.NameNotFoundException e) {
                    Log.getStackTraceString(e);
                }
            } else {
                name = this.packageManager.getInstallerPackageName(packageName);
            }
        }
        return name;
    }

    public final List getInstalledPackages(int flags) {
        if (this.packageManager == null && SdkState.getContext() != null) {
            this.packageManager = SdkState.getContext().getPackageManager();
        }
        if (this.packageManager != null) {
            if (Build.VERSION.SDK_INT > 33) {
                return this.packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(0L));
            }
            return this.packageManager.getInstalledPackages(0);
        }
        // Empty list when no package manager can be obtained.
        return new ArrayList(0);
    }

    /**
     * Resets the allowed packages and installers in the PackageVerifier object.
     */
    public final void reset() {
        // After this, the check methods need another loadConfig before use.
        this.allowedPackages = null;
        this.allowedInstallers = null;
        this.packageManager = null;
    }

    /**
     * Loads the server configuration for the PackageVerifier object.
     * Parses and updates the allowed packages and installers based on the server configuration.
     *
     * @param serverConfig The server configuration to be loaded.
     */
    public final void loadConfig(ServerConfig serverConfig) {
        // Logs which key the config carries and its value; a JSONException here only skips the log
        // line, and the lists are still parsed below.
        try {
            String message = serverConfig.has(decodeString(encodedStrings[561], 98, encodedStrings[449] + 1))
                    ? decodeString(encodedStrings[500], 260, encodedStrings[2]) + serverConfig.getString(decodeString(encodedStrings[561], 98, encodedStrings[449] + 1))
                    : decodeString(102, 442, encodedStrings[555]) + serverConfig.getString(decodeString(encodedStrings[410], decodeSeed | 0x52, encodedStrings[457]));
            VosLogger.logInfo(decodeString(encodedStrings[139], encodedStrings[139] | 0x1b4, encodedStrings[402]), logTag, message, false);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        this.allowedPackages = parsePackageList(serverConfig);
        this.allowedInstallers = parseInstallerList(serverConfig);
        // Summaries of the loaded lists are built but not logged
        new StringBuilder().append(decodeString(encodedStrings[4], 364, -encodedStrings[94])).append(this.allowedPackages);
        new StringBuilder().append(decodeString(encodedStrings[4], 116, -encodedStrings[94])).append(this.allowedInstallers);
    }

    /**
     * Checks if a package is trusted, either because it is a system app or because its installer is allowed.
     *
     * @param packageName The name of the package to check.
     * @return true if the package is trusted, false otherwise.
     */
    public final boolean isTrusted(String packageName, boolean isDebugBuild) {
        // The installer is looked up once; a system app returns true before any list is checked,
        // and the installer name is then tried against both the package list and the installer
        // list. For example, a non-system app whose installer is only in allowedPackages is
        // trusted.
        String installer = getInstallerPackage(packageName);
        return isSystemApp(packageName) || isPackageAllowed(installer, isDebugBuild) || isInstallerAllowed(installer, isDebugBuild);
    }

    /**
     * Checks if a name is in the allowed package list, falling back to the default list when that list is empty.
     *
     * @param packageName the name to check
     * @return true if the name is allowed, false otherwise
     */
    public final boolean isPackageAllowed(String packageName, boolean isDebugBuild) {
        // In release checks only the loaded list counts, so an empty list rejects every name. In
        // debug checks an empty loaded list falls back to the defaults: a name found only in
        // defaultPackages passes with isDebugBuild true and fails with false.
        if (!isDebugBuild) {
            return !TextUtils.isEmpty(packageName) && this.allowedPackages.contains(packageName);
        } else {
            return !TextUtils.isEmpty(packageName) && ((!this.allowedPackages.isEmpty() && this.allowedPackages.contains(packageName)) || (this.allowedPackages.isEmpty() && this.defaultPackages.contains(packageName)));
        }
    }

    /**
     * Checks if the given installer package is allowed.
     *
     * @param installerPackage The name of the installer package to check.
     * @return True if the installer package is allowed, false otherwise.
     */
    public final boolean isInstallerAllowed(String installerPackage, boolean isDebugBuild) {
        // Same rule as isPackageAllowed, against the installer lists; an empty or null name is
        // rejected in both modes.
        if (!isDebugBuild) {
            return !TextUtils.isEmpty(installerPackage) && this.allowedInstallers.contains(installerPackage);
        } else {
            return !TextUtils.isEmpty(installerPackage) && ((!this.allowedInstallers.isEmpty() && this.allowedInstallers.contains(installerPackage)) || (this.allowedInstallers.isEmpty() && this.defaultInstallers.contains(installerPackage)));
        }
    }
}
