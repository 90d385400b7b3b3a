/*
 * X509 trust manager that layers platform validation and per-host certificate pinning over server
 * chains. checkServerTrusted rejects everything while SdkState.sslEnabled is set. Otherwise it
 * runs the platform default manager and then, unless the static debugMode flag is on, verifyPins,
 * which compares fingerprints of the chain's certificates with the pins listed for the host.
 * Failures go to CertificatePinner.reportPinningFailure. debugMode changes only through
 * startCheck.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.util.Utility;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import vkey.android.vos.VosWrapper;

public final class PinningTrustManager implements X509TrustManager {
    /**
     * The same table object as SdkState.cacheTable. verifyPins reads it as a lowercase host name
     * mapped to a List of fingerprint strings; null means no pin checks at all.
     */
    private final Hashtable pinnedHashes;
    /**
     * verifyPins lowercases this in place and needs it set whenever a pin table exists; the
     * no-argument constructor leaves it null.
     */
    private String host;
    /**
     * First manager from the platform factory. It stays null if the factory fails or returns none,
     * and then checkServerTrusted skips the platform check.
     */
    private X509TrustManager defaultTrustManager;

    public PinningTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length > 0) {
                this.defaultTrustManager = (X509TrustManager) trustManagers[0];
            }
        } catch (KeyStoreException | NoSuchAlgorithmException e2) {
            decodeString((key & 127), 119, PinningTrustManager.encodedStrings[429]);
            new StringBuilder().append(decodeString(-PinningTrustManager.encodedStrings[102], PinningTrustManager.encodedStrings[4], PinningTrustManager.encodedStrings[286])).append(e2.getMessage());
        }
        // Assigned after the try, so the pin table is set even when the platform manager could not
        // be built.
        this.pinnedHashes = SdkState.cacheTable;
    }

    public PinningTrustManager(final String host) {
        // Runs the default setup first, then records the host used for pin lookup.
        this();
        this.host = host;
    }

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(final int length, final int offset, final int seed) {
        // Builds length + 2 bytes. The first is seed + 32, and each next one adds the table entry
        // (from offset + 4 onward) minus 2 to the previous value. With length 1 the result has
        // three bytes and reads entries offset + 4 and offset + 5. Unlike CertificatePinner's
        // decoder, entries are added rather than subtracted.
        final int size = length + 2;
        final int start = seed + 32;
        final int firstIndex = offset + 4;
        final byte[] array = new byte[size];
        final int last = size - 1;
        int pos = 0;
        int index = firstIndex;
        int value = start;
        while (true) {
            array[pos] = (byte) value;
            final int next = pos + 1;
            if (pos == last) {
                break;
            }
            value += PinningTrustManager.encodedStrings[index] - 2;
            ++index;
            pos = next;
        }
        return new String(array, 0).intern();
    }
    
    private static String fingerprint(final byte[] array) {
        try {
            // Hashes the certificate's encoded bytes with a digest named by a decoded string and
            // returns the digest encoded by Utility.encodeBytes. Any failure yields null, which
            // matches only a pin list holding null.
            final MessageDigest instance = MessageDigest.getInstance(decodeString(PinningTrustManager.encodedStrings[1], 452, PinningTrustManager.encodedStrings[286]));
            instance.reset();
            return new String(Utility.encodeBytes(instance.digest(array)));
        }
        catch (Exception ex) {
            decodeString((PinningTrustManager.key & 127), 119, PinningTrustManager.encodedStrings[429]);
            decodeString((PinningTrustManager.key & 127), 119, PinningTrustManager.encodedStrings[429]);
            return null;
        }
    }

    private static void setDebugMode(final boolean b) {
        PinningTrustManager.debugMode = b;
    }

    /**
     * Hands the debugMode update to VosWrapper's execute with the context from SdkState; without a
     * context the flag keeps its old value.
     */
    public static void startCheck(final boolean b) {
        final Context context = SdkState.getContext();
        if (context != null) {
            VosWrapper.getInstance(context).execute(() -> setDebugMode(b));
            return;
        }
        decodeString((PinningTrustManager.key & 127), 119, PinningTrustManager.encodedStrings[429]);
        decodeString((PinningTrustManager.key & 127), 273, 83);
    }

    private void verifyPins(final X509Certificate[] array) throws CertificateException {
        // Without a pin table, the chain is accepted here with no pin check.
        if (this.pinnedHashes != null) {
            // Locale.ENGLISH keeps the lowercasing independent of the device language so the key
            // matches table entries; the result replaces the stored host.
            this.host = this.host.toLowerCase(Locale.ENGLISH);
            // Hosts with no entry are accepted without pin comparison.
            if (!this.pinnedHashes.containsKey(this.host)) {
                decodeString((PinningTrustManager.key & 127), 119, PinningTrustManager.encodedStrings[429]);
                new StringBuilder().append(this.host).append(decodeString(PinningTrustManager.encodedStrings[117], PinningTrustManager.encodedStrings[131] + 1, PinningTrustManager.encodedStrings[16]));
                return;
            }
            boolean b = false;
            final List<String> list = (List<String>)this.pinnedHashes.get(this.host);
            // A null or empty list leaves b false, so such a host always fails below.
            if (list != null && !list.isEmpty()) {
                // One matching certificate anywhere in the chain is enough. For a chain of leaf,
                // intermediate and root where only the intermediate is listed, the loop stops at
                // index 1 with b true.
                for (int length = array.length, i = 0; i < length; ++i) {
                    final String hash = fingerprint(array[i].getEncoded());
                    decodeString((PinningTrustManager.key & 127), 119, PinningTrustManager.encodedStrings[429]);
                    new StringBuilder().append(decodeString(PinningTrustManager.encodedStrings[82] - 1, 241, PinningTrustManager.encodedStrings[76])).append(hash).append(decodeString(PinningTrustManager.encodedStrings[11], 458, PinningTrustManager.encodedStrings[106])).append(this.host);
                    if (list.contains(hash)) {
                        decodeString((PinningTrustManager.key & 127), 119, PinningTrustManager.encodedStrings[429]);
                        new StringBuilder().append(hash).append(decodeString(PinningTrustManager.encodedStrings[11], PinningTrustManager.encodedStrings[16], PinningTrustManager.encodedStrings[16]));
                        b = true;
                        break;
                    }
                }
            }
            if (b) {
                decodeString((PinningTrustManager.key & 127), 119, PinningTrustManager.encodedStrings[429]);
                decodeString(PinningTrustManager.encodedStrings[10], 331, PinningTrustManager.encodedStrings[76]);
                return;
            }
            decodeString((PinningTrustManager.key & 127), 119, PinningTrustManager.encodedStrings[429]);
            decodeString(PinningTrustManager.encodedStrings[80], (PinningTrustManager.key & 1015), PinningTrustManager.encodedStrings[76]);
            decodeString(PinningTrustManager.encodedStrings[11], 96, PinningTrustManager.encodedStrings[131] + 1);
            final String host = this.host;
            final String string = host + decodeString(PinningTrustManager.encodedStrings[52], PinningTrustManager.encodedStrings[52] | 451, PinningTrustManager.encodedStrings[16]);
            // On mismatch the exception goes to reportPinningFailure, which reports it and throws
            // it itself.
            CertificateException mismatch = new CertificateException(decodeString(PinningTrustManager.encodedStrings[202] + 1, PinningTrustManager.encodedStrings[1], PinningTrustManager.encodedStrings[76]));
            CertificatePinner.reportPinningFailure(mismatch);
            throw mismatch;
        }
        else {
            decodeString((PinningTrustManager.key & 127), 119, PinningTrustManager.encodedStrings[429]);
            decodeString(PinningTrustManager.encodedStrings[52], 439, PinningTrustManager.encodedStrings[111]);
        }
    }
    
    @Override
    public final void checkClientTrusted(final X509Certificate[] array, final String s) throws CertificateException {
        // Client chains go straight to the platform manager, with no pin check.
        this.defaultTrustManager.checkClientTrusted(array, s);
    }
    
    @Override
    public final void checkServerTrusted(final X509Certificate[] array, final String s) throws CertificateException {
        // Null and empty chains are refused with IllegalArgumentException, not
        // CertificateException, before any other step.
        if (array == null) {
            throw new IllegalArgumentException(decodeString(PinningTrustManager.encodedStrings[196], 390, PinningTrustManager.encodedStrings[429]));
        }
        if (array.length == 0) {
            throw new IllegalArgumentException(decodeString(-PinningTrustManager.encodedStrings[41], 347, PinningTrustManager.encodedStrings[429]));
        }
        decodeString(PinningTrustManager.encodedStrings[16], PinningTrustManager.encodedStrings[16] | 438, PinningTrustManager.encodedStrings[221]);
        final String string = decodeString(PinningTrustManager.encodedStrings[117], 101, 83) + SdkState.sslEnabled;
        decodeString(PinningTrustManager.encodedStrings[16], PinningTrustManager.encodedStrings[16] | 438, PinningTrustManager.encodedStrings[221]);
        final String string2 = decodeString(PinningTrustManager.encodedStrings[11], 91, PinningTrustManager.encodedStrings[65] - 1) + this.host;
        // While SdkState.sslEnabled is true, every server chain is rejected here before the
        // platform or pin checks run.
        if (SdkState.sslEnabled) {
            throw new CertificateException(decodeString(PinningTrustManager.encodedStrings[111] - 1, 197, PinningTrustManager.encodedStrings[131] + 1));
        }
        final X509TrustManager trustManager = this.defaultTrustManager;
        // Platform validation runs first, so an untrusted chain never reaches verifyPins. In debug
        // mode the failure is rethrown here without being reported.
        if (trustManager != null) {
            try {
                trustManager.checkServerTrusted(array, s);
            }
            catch (CertificateException reason) {
                if (!PinningTrustManager.debugMode) {
                    CertificatePinner.reportPinningFailure(reason);
                }
                throw reason;
            }
        }
        // Pins are compared only when debugMode is off; with it on, a chain that passed the
        // platform check is accepted.
        if (!PinningTrustManager.debugMode) {
            decodeString((PinningTrustManager.key & 127), 119, PinningTrustManager.encodedStrings[429]);
            decodeString(PinningTrustManager.encodedStrings[117], 476, PinningTrustManager.encodedStrings[286]);
            this.verifyPins(array);
            return;
        }
        decodeString((PinningTrustManager.key & 127), 119, PinningTrustManager.encodedStrings[429]);
        decodeString(-PinningTrustManager.encodedStrings[102], PinningTrustManager.encodedStrings[76], PinningTrustManager.encodedStrings[286]);
    }
    
    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // An empty array means no acceptable issuers are advertised.
        return new X509Certificate[0];
    }
    
    /**
     * decodeString reads this from offset + 4 onward, and callers also index it for their
     * arguments; each index used must stay inside the array.
     */
    private static final byte[] encodedStrings = { 125, 5, -64, 1, 72, 11, 8, -5, -8, 36, 15, 4, -9, -1, 5, -4, 0, 21, -13, -67, 80, 3, 7, -82, 79, -10, 21, -15, 7, -70, 71, 21, -19, 4, 13, 6, -9, 8, 1, 2, -5, -42, 50, 27, 7, 2, -3, 7, -5, -69, 70, 7, 12, -16, 3, 12, -5, 1, 80, 3, 7, -82, 75, 7, -76, 78, 5, 2, -2, 12, -3, -78, 78, -1, 12, 3, 35, 0, -7, -4, 19, -30, 32, 5, 0, 3, -37, 22, 15, -11, 8, 0, 15, -68, -10, -35, 41, 6, 3, -82, -13, 48, -18, 19, -12, -9, 9, 8, -15, 10, -40, 44, 5, -10, 10, -27, 25, 17, 5, -6, 5, -5, -73, 14, 0, -61, 74, -9, -4, 22, -73, 53, 15, -8, 16, -1, -4, -3, -52, 71, -12, 0, 20, -1, -11, -53, 66, -7, 17, -68, 72, 0, 5, 0, 3, -5, -10, 15, -11, 8, 0, 15, -66, 39, 35, 0, -7, -4, 19, -30, 32, 5, 0, 3, -37, 22, 15, -11, 8, 0, 15, 36, 15, 4, -9, -1, 5, -4, 0, 21, -13, -67, 48, 35, 7, -82, 47, 22, 21, -15, 7, -39, 28, 48, -18, 19, -12, -66, 74, -5, 20, -81, 70, 3, 17, -13, 0, 19, -13, 1, -66, 86, -10, 12, -11, -2, 21, -70, -10, 68, 12, 5, -10, 10, 0, 7, -5, -69, 80, -7, 17, 5, -6, 5, -5, 39, -1, 0, 10, 0, 7, -5, -69, 53, 2, -5, -42, 53, -9, -5, -13, 5, 3, -20, 72, 5, 7, -5, 0, 15, 0, 4, -7, 7, 8, -82, 10, -12, 17, -49, 45, 2, 5, 10, -2, -48, 51, -14, 9, 13, 0, -15, 19, 9, -41, 25, 17, 5, -6, 5, -5, 0, 7, -5, -69, 72, -3, 10, 5, -5, 1, -66, 68, 5, 0, 0, 22, 0, -12, -67, 81, -7, -68, 69, 14, 1, 8, -13, 21, -2, -82, 80, 9, -7, 2, 36, 15, 4, -9, -1, 5, -4, 0, 21, -13, -67, 47, 22, 21, -15, 7, 7, -1, 0, 10, -22, 20, 15, 6, -15, 15, -28, 32, 5, 0, 3, -13, 1, -40, -24, 58, -33, -3, 11, 12, 36, 15, 4, -9, -1, 5, -4, 0, 21, -13, -67, 75, 12, -81, 71, 10, 5, 6, 7, 7, -1, 0, 10, -22, 20, 15, 6, -15, 15, -28, 32, 5, 0, 3, -13, 1, -40, -24, 58, -33, -3, 11, 12, 36, 15, 4, -9, -1, 5, -4, 0, 21, -13, -67, 67, 19, 2, -15, 26, -87, 75, 12, -81, 80, 9, -7, 2, -13, 37, 2, -2, 12, -3, -78, 75, 12, -81, 80, 9, -7, 2, -9, -5, -18, 7, 5, 3, -7, 72, 11, 5, -80, 53, 2, -5, -42, 79, -2, 12, -4, -10, 21, -15, 7, -69, 2, -5, -42, 50, 27, 7, 2, -3, 7, -5, -69, 71, 11, -11, 3, 12, -5, 1 };
    
    /**
     * Callers mask this value; for example, key & 127 gives 57 as a decode length, so changing it
     * changes those decoded strings.
     */
    private static int key;
    
    /**
     * False at class load. When true, checkServerTrusted skips failure reporting and the pin
     * comparison.
     */
    private static boolean debugMode;
    
    static {
        key = 185;
        PinningTrustManager.debugMode = false;
    }
}
