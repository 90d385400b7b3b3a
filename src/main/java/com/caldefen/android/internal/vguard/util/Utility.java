/*
 * Static helpers used across the SDK: lowercase hex encoding and SHA digests built on it, reading
 * a whole file into a UTF-8 string, and reads of device and process facts such as network state,
 * the debuggable flag, background restriction, build strings and installed packages. isAppUpdated
 * keeps the package's last update time in the vguard shared preferences and compares the current
 * value against it on each call. All members are static and the constructor is private.
 */
package com.caldefen.android.internal.vguard.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;

import com.caldefen.android.vguard.VGException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the SDK: hex encoding, digests, file reading and device facts.
 */
public final class Utility {
    /**
     * Lowercase hex digits, indexed by a 4-bit value from 0 to 15.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Utility's own string tables. They are not in the tree, so they stay null and
     * decodeString cannot run.
     */
    public static byte[] encodedBytes;
    public static byte[] decodedKey;

    private Utility() {
    }

    public static String decodeString(int first, int length, int position) {
        throw new IllegalStateException("Utility's string table is not in the tree");
    }

    /**
     * True when the installed package is newer than the one seen at the last call.
     */
    public static boolean isAppUpdated(Context context) {
        try {
            // Time in milliseconds of the package's last install or update.
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            SharedPreferences prefs = context.getSharedPreferences("vguard", Context.MODE_PRIVATE);
            // Nothing stored reads as 0, so on the first call the stored value differs and the
            // method saves it and returns true.
            if (prefs.getLong("lastUpdateTime", 0L) == installed) {
                return false;
            }
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the next call already sees the new value.
            prefs.edit().putLong("lastUpdateTime", installed).apply();
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the app's own package is not found; it then counts as not updated.
            return false;
        }
    }

    /**
     * Checks the signature on a tracking-server response against the key the native firmware
     * holds. That firmware is not here, so no response verifies.
     */
    public static boolean verifyResponse(String response) {
        return false;
    }

    public static char[] encodeHex(byte[] data) {
        // Two hex characters per input byte; an empty array gives an empty result.
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The shift sign-extends, and the mask keeps only the high nibble: byte -1 (0xff)
            // gives index 15 twice, "ff"; byte 0x3a gives "3a".
            out[2 * i] = HEX[(data[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[data[i] & 0xf];
        }
        return out;
    }

    public static char[] encode(byte[] data) {
        return encodeHex(data);
    }

    public static char[] encodeBytes(byte[] data) {
        return encodeHex(data);
    }

    public static String getHash(String text, SHAMode mode) throws NoSuchAlgorithmException {
        // getInstance throws NoSuchAlgorithmException when no provider offers the algorithm;
        // SHA256 asks for "SHA-256".
        MessageDigest digest = MessageDigest.getInstance(mode.algorithm);
        // The digest is taken over the UTF-8 bytes; SHA-256 yields 32 bytes, hence 64 hex
        // characters.
        return new String(encodeHex(digest.digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    public static String hash(String text, SHAMode mode) {
        try {
            return getHash(text, mode);
        } catch (NoSuchAlgorithmException e) {
            // hash returns null in place of the exception that getHash would throw.
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String readFileAsString(File file) throws VGException {
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at the time of the call; later bytes are not
            // read, and a shorter read leaves off below data.length, so only the bytes read become
            // text.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends.
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any IOException, including failure to open the file, is wrapped in VGException.
            throw new VGException(e);
        }
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isRestricted(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // ActivityManager.isBackgroundRestricted exists from API level 28.
        return manager != null && manager.isBackgroundRestricted();
    }

    public static String formatTime(long millis) {
        // A new formatter per call, so no instance is shared between threads; the time zone is the
        // device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
    }

    /**
     * The process's user name as Android forms it from the uid (uid 10057 of user 0 is u0_a57).
     */
    public static String getUID() {
        int uid = Process.myUid();
        // For uids below 10000 the app number goes negative: uid 1000 gives u0_a-9000.
        return "u" + uid / 100000 + "_a" + (uid % 100000 - 10000);
    }

    /**
     * Process facts for the integrity log.
     */
    public static String getDebugInfo() {
        return "pid " + Process.myPid() + ", uid " + Process.myUid() + ", " + getDeviceInfo();
    }

    public static char[] toPrintable(byte[] data) {
        char[] out = new char[data.length];
        for (int i = 0; i < data.length; i++) {
            int c = data[i] & 0xff;
            // Bytes 0x20 to 0x7e stay as characters; every other byte, such as 0x0a, becomes '.'.
            out[i] = c >= 0x20 && c < 0x7f ? (char) c : '.';
        }
        return out;
    }

    public static boolean isAnyPackageInstalled(Context context, List<String> packageNames) {
        PackageManager pm = context.getPackageManager();
        for (String name : packageNames) {
            try {
                // The first name found installed returns true; an empty list returns false.
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
