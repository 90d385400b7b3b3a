/*
 * Builds the X509 trust managers used for pinned connections and reports pinning failures.
 * createTrustManager picks one of two implementations by platform level, optionally bound to a
 * host name. PinningTrustManager calls reportPinningFailure when validation fails. Reporting reads
 * shared SdkState fields, may queue a dialog, sends a local broadcast with a JSON payload, writes
 * a log row and then rethrows the original exception. Its strings are rebuilt at run time by
 * decodeString from the byte table.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.security.cert.CertificateException;

import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public final class CertificatePinner {
    /**
     * Devices at API level 24 or newer get PinnedTrustManager and older ones get
     * PinningTrustManager. Neither instance is given a host name.
     */
    public static X509TrustManager createTrustManager() {
        if (Build.VERSION.SDK_INT >= 24) {
            decodeString(-encodedStrings[15], encodedStrings[18], encodedStrings[18]);
            decodeString(-encodedStrings[246], encodedStrings[183], -encodedStrings[31]);
            return new PinnedTrustManager();
        }
        decodeString(-encodedStrings[15], encodedStrings[18], encodedStrings[18]);
        decodeString(-encodedStrings[246], encodedStrings[143], 128);
        return new PinningTrustManager();
    }

    /**
     * Uses the same API level 24 split as the overload above, but passes the host on;
     * PinningTrustManager uses it as the key into its pin table.
     */
    public static X509TrustManager createTrustManager(String host) {
        if (Build.VERSION.SDK_INT >= 24) {
            decodeString(-encodedStrings[15], encodedStrings[18], encodedStrings[18]);
            decodeString(-encodedStrings[246], encodedStrings[183], -encodedStrings[31]);
            return new PinnedTrustManager(host);
        }
        decodeString(-encodedStrings[15], encodedStrings[18], encodedStrings[18]);
        decodeString(-encodedStrings[246], encodedStrings[143], 128);
        return new PinningTrustManager(host);
    }

    /**
     * Apart from exceptions raised by the dialog steps before the try block, this always ends by
     * throwing certificateException itself. Errors from building or sending the broadcast are only
     * logged.
     */
    public static void reportPinningFailure(CertificateException certificateException) throws CertificateException {
        // While SdkState.ready is false, a DialogItem of kind 1 is queued, built from the current
        // context, proxy host, scan id and model. DialogManager is then told the status changed,
        // all before the broadcast is attempted.
        if (!SdkState.ready) {
            DialogItem task = new DialogItem(SdkState.getContext(), 1, SdkState.proxyHost, SdkState.scanId, SdkState.model);
            DialogManager.getInstance();
            DialogManager.enqueue(task);
            DialogManager instance = DialogManager.getInstance();
            Context context = SdkState.getContext();
            instance.onStatusChanged(context, decodeString(encodedStrings[183], encodedStrings[6], 261), true);
        }
        try {
            // The JSON payload carries proxyHost and scanId under two decoded keys. It is attached
            // to the intent as a string extra next to a boolean extra set to true.
            JSONObject json = new JSONObject();
            Intent intent = new Intent(decodeString(encodedStrings[18], encodedStrings[18] | 41, 269));
            intent.putExtra(decodeString(encodedStrings[18], encodedStrings[257], 217), true);
            json.put(decodeString(encodedStrings[251], -encodedStrings[119], 182), SdkState.proxyHost);
            json.put(decodeString(encodedStrings[251], encodedStrings[1], 171), SdkState.scanId);
            intent.putExtra(decodeString(encodedStrings[18], (encodedStrings[18] | 40), ((encodedStrings[18] | 40) | 151)), json.toString());
            // Sent through LocalBroadcastManager, so only receivers registered inside this app's
            // process get it.
            LocalBroadcastManager.getInstance(SdkState.getContext()).sendBroadcast(intent);
            String ua = SdkState.userAgent;
            String message = decodeString(52, -encodedStrings[119], encodedStrings[104]) + intent.getAction();
            DatabaseHandler database = SdkState.database;
            // The log row is written only when the database, the user agent and the message are
            // all present; otherwise nothing is recorded and no error is raised.
            if (!(database == null || ua == null || message == null)) {
                database.addLog(ua, message, true);
            }
        } catch (Exception e) {
            String ua2 = SdkState.userAgent;
            String message2 = decodeString(encodedStrings[193], -encodedStrings[119], 294) + e.getMessage();
            DatabaseHandler database = SdkState.database;
            if (!(database == null || ua2 == null || message2 == null)) {
                database.addLog(ua2, message2, false);
            }
        }
        // Rethrown after reporting so the trust manager that called this still rejects the chain.
        throw certificateException;
    }

    /**
     * Each byte from createDecoder becomes one char with a zero high byte, so values run 0 to 255.
     * The result is interned, so repeated decodes share one instance.
     */
    private static String decodeString(int charSeed, int lengthSeed, int offset) {
        return new String(createDecoder(charSeed, lengthSeed, offset), 0).intern();
    }

    // Decodes an obfuscated string from the encoded table.
    private static byte[] createDecoder(int charSeed, int lengthSeed, int offset) {
        // Output length is 67 - lengthSeed, and the first byte is 118 - charSeed. Each later byte
        // is the previous value minus the next table entry, starting at offset + 4, minus 5. For
        // lengthSeed 64 the array has three bytes and reads entries offset + 4 and offset + 5.
        // lengthSeed must stay below 67: a zero size fails on the first write and a negative one
        // cannot be allocated.
        int value = 118 - charSeed;
        int size = 67 - lengthSeed;
        int index = offset + 4;
        byte[] out = new byte[size];
        int pos = 0;
        do {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == size) {
                break;
            }
            value = (value - encodedStrings[index]) - 5;
            index++;
            pos = next;
        } while (true);
        return out;
    }

    /**
     * This table is both the data createDecoder reads and the source of many call arguments, since
     * callers index into it for their seeds. Editing one entry can change several decoded strings,
     * and every index used must stay inside the array.
     */
    private static final byte[] encodedStrings = new byte[]{100, (byte) 55, (byte) -6, (byte) 61, (byte) -17, (byte) -3, (byte) 58, (byte) -77, (byte) 6, (byte) 1, (byte) -25, (byte) 70, (byte) -56, (byte) -18, (byte) 5, (byte) -19, (byte) -2, (byte) 1, (byte) 0, (byte) 49, (byte) -74, (byte) 9, (byte) -3, (byte) -23, (byte) -2, (byte) 8, (byte) 50, (byte) -69, (byte) 4, (byte) -20, (byte) 65, (byte) -75, (byte) -3, (byte) -8, (byte) -3, (byte) -6, (byte) 2, (byte) 7, (byte) -18, (byte) 8, (byte) -11, (byte) -3, (byte) -18, (byte) 63, (byte) -42, (byte) -38, (byte) -3, (byte) 4, (byte) 1, (byte) -22, (byte) 27, (byte) -35, (byte) -8, (byte) -3, (byte) -6, (byte) 34, (byte) -25, (byte) -18, (byte) 8, (byte) -11, (byte) -3, (byte) -18, (byte) 29, (byte) -39, (byte) -2, (byte) -12, (byte) 8, (byte) 0, (byte) -6, (byte) -18, (byte) -53, (byte) -2, (byte) 9, (byte) -8, (byte) -4, (byte) -3, (byte) -23, (byte) -6, (byte) 79, (byte) -20, (byte) -18, (byte) -6, (byte) 5, (byte) -11, (byte) -4, (byte) 73, (byte) -78, (byte) -15, (byte) 78, (byte) -35, (byte) -4, (byte) 24, (byte) -28, (byte) 4, (byte) 9, (byte) -55, (byte) -24, (byte) -20, (byte) -6, (byte) -2, (byte) -1, (byte) 0, (byte) -10, (byte) 2, (byte) 66, (byte) -42, (byte) -56, (byte) -1, (byte) 10, (byte) -14, (byte) 5, (byte) -6, (byte) -4, (byte) 63, (byte) -61, (byte) 30, (byte) 0, (byte) -14, (byte) 20, (byte) -57, (byte) -35, (byte) -8, (byte) -3, (byte) -6, (byte) 79, (byte) -50, (byte) -25, (byte) -18, (byte) 8, (byte) -11, (byte) -3, (byte) -18, (byte) -20, (byte) -18, (byte) -6, (byte) 5, (byte) -11, (byte) -4, (byte) 73, (byte) -78, (byte) -15, (byte) 78, (byte) -33, (byte) 23, (byte) -28, (byte) 4, (byte) 9, (byte) -55, (byte) -24, (byte) -20, (byte) -6, (byte) -2, (byte) -1, (byte) 0, (byte) -10, (byte) 2, (byte) 66, (byte) -61, (byte) 30, (byte) 0, (byte) -14, (byte) 20, (byte) -57, (byte) -35, (byte) -8, (byte) -3, (byte) -6, (byte) 79, (byte) -50, (byte) -25, (byte) -18, (byte) 8, (byte) -11, (byte) -3, (byte) -18, (byte) -16, (byte) 2, (byte) -18, (byte) -7, (byte) 34, (byte) -29, (byte) -19, (byte) -5, (byte) 13, (byte) -11, (byte) -3, (byte) -16, (byte) 2, (byte) -18, (byte) -7, (byte) 27, (byte) -26, (byte) -16, (byte) 3, (byte) 2, (byte) 6, (byte) 1, (byte) -25, (byte) 70, (byte) -56, (byte) -18, (byte) 5, (byte) -19, (byte) -2, (byte) 1, (byte) 0, (byte) 49, (byte) -77, (byte) 10, (byte) -19, (byte) 15, (byte) -22, (byte) 9, (byte) 49, (byte) -68, (byte) 3, (byte) -19, (byte) -5, (byte) 13, (byte) -11, (byte) -3, (byte) 6, (byte) 1, (byte) -25, (byte) 70, (byte) -56, (byte) -18, (byte) 5, (byte) -19, (byte) -2, (byte) 1, (byte) 0, (byte) 49, (byte) -77, (byte) 10, (byte) -19, (byte) 15, (byte) -22, (byte) 9, (byte) 49, (byte) -45, (byte) 10, (byte) -19, (byte) 15, (byte) -22, (byte) 9, (byte) -32, (byte) 7, (byte) -5, (byte) 2, (byte) -24, (byte) 21, (byte) -18, (byte) -5, (byte) -2, (byte) -8, (byte) -18, (byte) 22, (byte) -6, (byte) -20, (byte) 10, (byte) -3, (byte) -22, (byte) 10, (byte) -4, (byte) -9, (byte) -5, (byte) 3, (byte) -4, (byte) -10, (byte) 3, (byte) -24, (byte) 10, (byte) 6, (byte) 1, (byte) -25, (byte) 70, (byte) -56, (byte) -18, (byte) 5, (byte) -19, (byte) -2, (byte) 1, (byte) 0, (byte) 49, (byte) -77, (byte) 10, (byte) -19, (byte) 15, (byte) -22, (byte) 9, (byte) 49, (byte) -74, (byte) -6, (byte) 14, (byte) -24, (byte) -6, (byte) -3, (byte) 6, (byte) -12, (byte) -13, (byte) 49, (byte) -48, (byte) 2, (byte) -18, (byte) -7, (byte) 79};
}
